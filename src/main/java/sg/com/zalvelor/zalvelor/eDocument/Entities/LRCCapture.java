/*
 * A plain holder with a setter for each field and a getter for all but id, which can be set but
 * not read back here.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

/**
 * A document the member captured on the device (table Med_Capture). The create date is
 * yyyyMMddHHmmss.
 */
public class LRCCapture {
    private int id;
    private String memberid = "";
    private String title = "";
    /**
     * Kept as text; in the 14-digit form, string order matches time order.
     */
    private String createdate = "";
    private String desc = "";
    /**
     * False until setIsreview is called, while the string fields start empty rather than null.
     */
    private boolean isreview;

    public LRCCapture() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isIsreview() {
        return isreview;
    }

    public void setIsreview(boolean isreview) {
        this.isreview = isreview;
    }
}
