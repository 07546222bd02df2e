/*
 * Data holder for one audit record of a paper: which paper it concerns (paperId), who audited it
 * (auditUser and auditUserName), when (auditDate), the result and a memo, under an entityId. It
 * has only accessors and checks no value.
 */
package com.elnolin.raw.bo;

public class PaperAudit {

    /**
     * Held as a boxed Long number rather than a Date, and null until set.
     */
    private Long auditDate;
    private String auditUser;
    /**
     * auditUserName is stored apart from auditUser and is not looked up from it, so the two can
     * disagree.
     */
    private String auditUserName;
    private String entityId;
    private String memo;
    private String paperId;
    /**
     * Boxed Short result code; this class sets no limit on its values and accepts null.
     */
    private Short result;

    public PaperAudit() {
    }

    public Long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(Long auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Short getResult() {
        return result;
    }

    public void setResult(Short result) {
        this.result = result;
    }
}
