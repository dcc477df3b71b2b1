/*
 * Its fields lack @Expose, so getDataClassFromStr fills only code and msgs.
 */
package com.bd.lottery.bean;

public class VersionBean extends DataClass{

    public Double version_code;
    public String version_information;
    public String update_at;
    public String file_path;

}
