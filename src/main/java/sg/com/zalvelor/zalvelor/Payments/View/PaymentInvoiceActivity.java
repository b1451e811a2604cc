package sg.com.zalvelor.zalvelor.Payments.View;

// Placeholder: the coordinator's invoice screen replaces this file at merge.
public class PaymentInvoiceActivity extends sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity {}
