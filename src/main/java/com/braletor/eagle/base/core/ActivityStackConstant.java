/*
 * String constants used as extra keys and type values when activities are started and their extras
 * are read.
 */
package com.braletor.eagle.base.core;

/**
 * <p>Description: activity跳转中附加参数里的一些常量</p>
 */
public class ActivityStackConstant {

    public static String KEY_TYPE = "TYPE";
    public static String TYPE_URL= "type_url";
    public static String TYPE_MAP= "type_map";
    public static String TYPE_MODEL= "type_model";
    public static String TYPE_STR= "type_str";

    public static final String MAPPING_KEY = "mapping_KEY"; //启动Activity的mapping的key

}
