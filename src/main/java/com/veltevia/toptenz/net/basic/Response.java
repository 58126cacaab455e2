package com.veltevia.toptenz.net.basic;

/**
 * Outcome of one HTTP call: the code HttpConnector and HttpRequestTask set, the body as text (and
 * as bytes for raw responses), the result fields parsed from the JSON body and the object the
 * request's handleResponse made of it.
 */
public class Response {

    public enum ResponseCode {
        Succeed, Failed, BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, InternalError,
        ParseError, GZipError, ParamError, Timeout, NetworkError, NeedReRequst, Canced
    }

    private ResponseCode responseCode;
    private String data;
    private byte[] byteData;
    private int resultCode;
    private String resultDesc;
    private Object obj;

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
