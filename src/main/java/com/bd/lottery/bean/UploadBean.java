package com.bd.lottery.bean;

import com.bd.lottery.base.BaseHttpResponse;

/**
 * Answer of the upload service: code, msgs, and the saved file's path as data.
 */
public class UploadBean extends BaseHttpResponse<String> {
}
