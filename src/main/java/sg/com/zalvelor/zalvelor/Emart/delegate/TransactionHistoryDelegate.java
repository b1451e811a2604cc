/*
 * Receives the record of a tapped transaction history row, after the row's one-second tap filter
 * has passed.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;

public interface TransactionHistoryDelegate {
    void onTapTransactionHistoryItem(TransactionHistoryVO transactionHistoryVO);
}
