package com.mm.response;

public class ApiResponse {
    protected int logId;
	protected String result;
	protected int code;
	protected long cn;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    /**
     * Leaves code at 0 and result null until set.
     */
    public ApiResponse() {
		super();
	}

	public ApiResponse(int code, String result) {
		super();
		this.result = result;
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getCn() {
		return cn;
	}

	/**
	 * A positive cn is also printed to standard output. Zero or negative values are stored without
	 * output.
	 */
	public void setCn(long cn) {
		if(cn > 0){
			System.out.println("=====================================================================================");
			System.out.println("got cn:" + cn);
		}
		this.cn = cn;
	}

	@Override
	public String toString() {
		// logId and cn are left out of this text.
		return "ApiResponse [result=" + result + ", code=" + code + "]";
	}
}
