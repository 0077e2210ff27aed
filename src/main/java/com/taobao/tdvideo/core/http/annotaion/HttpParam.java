package com.taobao.tdvideo.core.http.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpParam {


    // Annotation members are implicitly public static final; these are the values httpMethod()
    // accepts.
    public static int GET = 1;
    public static int POST = 2;

    /**
     * 获取API版本号
     *
     * @return API版本号
     */
    String version();

    /**
     * 获取API名称
     *
     * @return API名称
     */
    String name();

    /**
     * 是否需要编码
     *
     * @return true 编码 false 不进行编码
     */
    boolean isNeedEcode() default false;

    /**
     * 是否使用https
     *
     * @return true https false http
     */
    boolean isUseHttps() default true;

    /**
     * 请求方式
     *
     * @return 1 Get 2 Post
     */
    int httpMethod() default POST;

}
