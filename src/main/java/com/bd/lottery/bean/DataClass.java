/*
 * Base for JSON response beans: getDataClassFromStr parses text into a new instance of the runtime
 * subclass, and copy then moves that instance's values onto this object. Every subclass inherits
 * code and msgs.
 */
package com.bd.lottery.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;

public abstract class DataClass {
    @Expose
    public int code;
    @Expose
    public String msgs;

    public DataClass() {
    }

    /**
     * Copies code, msgs and each field declared on the source's own class. Returns false only for
     * a null source. A field that cannot be set on this object is printed and skipped.
     */
    public boolean copy(DataClass dataClass){
        if (dataClass == null){
            return false;
        }
        code = dataClass.code;
        msgs = dataClass.msgs;
        Field[] fields = dataClass.getClass().getDeclaredFields();
        for (Field field : fields){
            field.setAccessible(true);
            try {
                field.set(this, field.get(dataClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void getDataClassFromStr(String str){
        try{
            if (!TextUtils.isEmpty(str)){
                GsonBuilder gson = new GsonBuilder();
                gson.excludeFieldsWithoutExposeAnnotation();
                // Only @Expose fields are parsed, so other fields come back at their defaults, and
                // copy writes those defaults over this object. Empty or malformed input leaves
                // this object unchanged.
                DataClass dataClass= gson.create().fromJson(str, getClass());
                this.copy(dataClass);
            }
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
