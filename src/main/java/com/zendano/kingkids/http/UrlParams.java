/*
 * Accumulates an &-joined query string with raw keys and UTF-8 form-encoded values.
 */
package com.zendano.kingkids.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParams {
    int   count = 0;

    private StringBuilder query;

    public UrlParams(){
        query = new StringBuilder();
    }

    public String build(){
        return query.toString();
    }

    /**
     * count only marks whether a separator is needed, so addParam("a","x y") then
     * addParam("b","1") builds "a=x+y&b=1".
     */
    public void addParam(String key,String value){
             if(count!=0){
                 query.append("&");
             }
            try {
                query.append(key+"="+URLEncoder.encode(value,"utf-8"));
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
          count++;
    }
}
