/*
 * Gson model for a transaction-history reply: a "Status" string and a "Data" array of history
 * entries, both read only through getters.
 */
package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;

public class TransactionHistoryResponse {

    @SerializedName("Status")
    private String status;
    @SerializedName("Data")
    private List<TransactionHistoryVO> transactionHistoryVOList;

    public TransactionHistoryResponse(String status, List<TransactionHistoryVO> transactionHistoryVOList) {
        this.status = status;
        this.transactionHistoryVOList = transactionHistoryVOList;
    }

    public String getStatus() {
        return status;
    }

    public List<TransactionHistoryVO> getTransactionHistoryVOList() {
        return transactionHistoryVOList;
    }
}
