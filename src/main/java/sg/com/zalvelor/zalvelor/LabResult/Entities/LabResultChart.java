/*
 * Holds one lab result row as plain mutable data. Every field is public and also has a getter and
 * setter, so callers may read or write either way with the same effect. Dates, codes and the
 * result itself are all kept as strings exactly as given, with no parsing or checks. VisitNo is
 * the only non-string field. ResponseChartResult groups these rows in its resultlist.
 */
package sg.com.zalvelor.zalvelor.LabResult.Entities;

public class LabResultChart {
    public String LabNo;
    public  String RequestDate;
    public  String ReportDate;
    public  String ClinicCode;
    public  String result;
    public String RefRange;
    public String RangeCode;
    public String Comment;
    /**
     * A boxed Long rather than long, so it can be null. getVisitNo returns that null unchanged,
     * and unboxing it into a long would throw NullPointerException.
     */
    public Long VisitNo;
    public String status;
    public String LabCompany;
    public String ReceivedDate;
    public String FlagDL;
    public String PCNO;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public LabResultChart() {
    }

    /**
     * Copies all fourteen arguments straight into the fields with no checks, so nulls and empty
     * strings are stored unchanged. The arguments are positional and all but visitNo are strings,
     * so swapped values still compile. visitNo is the ninth argument, between comment and status.
     */
    public LabResultChart(String labNo, String requestDate, String reportDate, String clinicCode, String result, String refRange, String rangeCode, String comment, Long visitNo, String status, String labCompany, String receivedDate, String flagDL, String PCNO) {
        LabNo = labNo;
        RequestDate = requestDate;
        ReportDate = reportDate;
        ClinicCode = clinicCode;
        this.result = result;
        RefRange = refRange;
        RangeCode = rangeCode;
        Comment = comment;
        VisitNo = visitNo;
        this.status = status;
        LabCompany = labCompany;
        ReceivedDate = receivedDate;
        FlagDL = flagDL;
        this.PCNO = PCNO;
    }

    public String getLabNo() {
        return LabNo;
    }

    public void setLabNo(String labNo) {
        LabNo = labNo;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public void setReportDate(String reportDate) {
        ReportDate = reportDate;
    }

    public String getClinicCode() {
        return ClinicCode;
    }

    public void setClinicCode(String clinicCode) {
        ClinicCode = clinicCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRefRange() {
        return RefRange;
    }

    public void setRefRange(String refRange) {
        RefRange = refRange;
    }

    public String getRangeCode() {
        return RangeCode;
    }

    public void setRangeCode(String rangeCode) {
        RangeCode = rangeCode;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Long getVisitNo() {
        return VisitNo;
    }

    public void setVisitNo(Long visitNo) {
        VisitNo = visitNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabCompany() {
        return LabCompany;
    }

    public void setLabCompany(String labCompany) {
        LabCompany = labCompany;
    }

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getFlagDL() {
        return FlagDL;
    }

    public void setFlagDL(String flagDL) {
        FlagDL = flagDL;
    }

    public String getPCNO() {
        return PCNO;
    }

    public void setPCNO(String PCNO) {
        this.PCNO = PCNO;
    }
}
