/*
 * Tags passed back with each result so that one callback can tell its requests apart.
 */
package com.bd.lottery.api;

public enum RequestType {
    REQUEST0,
    REQUEST1,
    REQUEST2,
    REQUEST3,
    REQUEST4,
    REQUEST5,
    REQUEST6,
    REQUEST7,
    REQUEST8,
    REQUEST9,
    UOLOAD_FILE
}
