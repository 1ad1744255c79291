/*
 * Plain holder for two URL strings, hrefUrl and srcUrl, each set and read independently with no
 * checks.
 */
package cn.com.vellera.main;

public class WebViewEntity {
	private String hrefUrl;
	private String srcUrl;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

}
