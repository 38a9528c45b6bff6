package com.braletor.eagle.base.model;

import java.io.Serializable;

/**
 * 业务组合对象的接口测试Json的基类
 */
public class BaseParam implements Serializable {
}
