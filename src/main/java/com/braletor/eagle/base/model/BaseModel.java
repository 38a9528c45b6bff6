package com.braletor.eagle.base.model;

import java.io.Serializable;

/**
 * Web服务返回Json的基类
 */
public class BaseModel implements Serializable {

}
