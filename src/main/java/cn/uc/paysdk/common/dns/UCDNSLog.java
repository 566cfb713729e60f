package cn.uc.paysdk.common.dns;

/**
 * One HTTP-DNS statistic: the host asked for, whether it was resolved, and why.
 */
public class UCDNSLog {

	private String hostName;
	private boolean result;
	private String reason;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		// Fields never set print as null, as "host=null result=false reason=null".
		return "host=" + hostName + " result=" + result + " reason=" + reason;
	}
}
