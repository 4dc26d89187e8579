// Stand-in for JVerification's PrivacyBean: one agreement linked from the auth page: its name, address and the separator
// put before it; the text that goes with it is not shown.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() { return name; }

    public String getUrl() { return url; }

    public String getSeparator() { return separator; }

    public void setText(String text) { }
}
