/*
 * Collects invoice details in a popup anchored to the bottom of the window. A switch turns
 * invoicing on, two checkboxes kept mutually exclusive choose a personal or company invoice, and
 * text fields hold the title, taxpayer number and phone. The constructor binds every view in
 * setEvent, so the getters and setters work as soon as the popup is built, and each getter reads
 * the live widget. Pressing complete validates the input, fires OnClickEvent and dismisses. The
 * callback carries no data, so the receiver reads the values back through the getters.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.PhoneRegularUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类描述: 发票弹窗
 */
public class InvoicePopup extends BasePopupWindow implements View.OnClickListener {

    private final Context mContext;
    private volatile boolean isInvoicing = false;
    //0不能选择发票，1个人，2公司单位
    private volatile int invoiceType = 0;
    /**
     * Cached copies of the title, phone and taxpayer number. Each getter overwrites its copy with
     * the widget text, and each setter stores what it was given even when it leaves the widget
     * unchanged.
     */
    private volatile String oneInvoice,onePhone,taxID;

    public InvoicePopup(Context context) {
        super(context);
        mContext = context;
        setPopupGravity(Gravity.BOTTOM);
        setEvent();
    }

    public boolean isInvoicing(){
        // Answers from the switch itself, so the user's taps are reflected.
        return switchIcon.isChecked();
    }

    public void setInvoicing(boolean invoicing){
        isInvoicing = invoicing;
        // When the state actually changes, this runs the switch listener, which checks the
        // personal box if neither box is checked yet.
        switchIcon.setChecked(invoicing);
    }
    /**
     * Recomputes the type from the widgets: switch off gives 0, person checked gives 1, company
     * checked gives 2. If the switch is on but neither box is checked, the previously stored value
     * is returned unchanged.
     */
    public int getInvoiceType(){
        if (switchIcon.isChecked()) {
            boolean person = cbPerson.isChecked();
            boolean company = cbCompany.isChecked();
            if(person){
                invoiceType=1;
            }
            if(company){
                invoiceType=2;
            }
        } else {
            invoiceType=0;
        }
        return invoiceType;
    }
    /**
     * Each setChecked here fires the matching listener. 0 turns the switch off, which resets the
     * type to 0. 1 checks person, which hides the taxpayer row and unchecks company, and 2 does
     * the reverse. Values 1 and 2 do not turn the switch on, and any other value is only stored.
     */
    public void setInvoiceType(int invoiceType){
        this.invoiceType=invoiceType;
        switch (invoiceType){
            case 0:
                switchIcon.setChecked(false);
                break;
            case 1:
                cbPerson.setChecked(true);
                break;
            case 2:
                cbCompany.setChecked(true);
                break;
        }
    }

    /**
     * Called only after the complete button passes validation, just before the popup dismisses.
     */
    public interface OnClickEvent {void onClick();}
    public void setOnClickEvent(OnClickEvent onClickEvent){this.onClickEvent = onClickEvent;}

    TextView cancel;
    Switch switchIcon;
    CheckBox cbPerson;
    CheckBox cbCompany;
    TextView companyText;
    Button complete;
    RelativeLayout taxIDlayout;//纳税人识别号

    private void setEvent() {
        cancel = (TextView) findViewById(R.id.cancel);
        switchIcon = (Switch) findViewById(R.id.switch_icon);
        cbCompany = (CheckBox) findViewById(R.id.cb_company);
        companyText = (TextView) findViewById(R.id.company_text);
        cbPerson = (CheckBox) findViewById(R.id.cb_person);
        complete = (Button) findViewById(R.id.complete);
        taxIDlayout = (RelativeLayout) findViewById(R.id.taxIDlayout);
        invoice = (EditText) findViewById(R.id.invoice);
        taxpayerIdentification = (EditText) findViewById(R.id.taxpayerIdentification);
        mobilePhoneNumber = (EditText) findViewById(R.id.mobilePhoneNumber);
        cancel.setOnClickListener(this);
        complete.setOnClickListener(this);
        switchIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When switched on, the type follows whichever box is checked. With none checked,
                // the personal box is checked, and its own listener hides the taxpayer row; the
                // type itself is left for getInvoiceType to recompute.
                if (isChecked) {
                    boolean person = cbPerson.isChecked();
                    boolean company = cbCompany.isChecked();
                    //切换自动选择一个
                    if (person || company) {
                        if(person){
                            invoiceType=1;
                        }
                        if(company){
                            invoiceType=2;
                        }
                    } else {
                        cbPerson.setChecked(true);
                    }
                } else {
                    invoiceType=0;
                }
            }
        });
        cbPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only the checked transition acts. Unchecking company from here reruns the
                // company listener with false, which does nothing, so the two listeners never
                // loop.
                if(isChecked){//个人隐藏纳税人识别号布局
                    if (taxIDlayout.getVisibility() != View.GONE) {
                        taxIDlayout.setVisibility(View.GONE);
                    }
                    //互斥按钮选择
                    if (cbCompany.isChecked()) {
                        cbCompany.setChecked(false);
                    }
                }
            }
        });
        cbCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The taxpayer row is shown only for companies, matching onClick, which demands a
                // taxpayer number only when company is checked.
                if (isChecked) {//公司
                    if (taxIDlayout.getVisibility() != View.VISIBLE) {
                        taxIDlayout.setVisibility(View.VISIBLE);
                    }
                    //互斥按钮选择
                    if (cbPerson.isChecked()) {
                        cbPerson.setChecked(false);
                    }
                }
            }
        });
    }

    EditText invoice;
    EditText taxpayerIdentification;
    EditText mobilePhoneNumber;
    public OnClickEvent onClickEvent;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.complete:
                //发票抬头
                String invoice = this.invoice.getText().toString();
                //纳税人识别号
                String taxpayerIdentification = this.taxpayerIdentification.getText().toString();
                //手机号码
                String mobilePhoneNumber = this.mobilePhoneNumber.getText().toString();
                // Checks run in order and stop at the first failure with a toast. The title is
                // always required, even with invoicing switched off. The taxpayer number is
                // required only when company is checked. The phone may be empty, but if given it
                // must pass PhoneRegularUtils.isChinaPhoneLegal.
                if (StringUtils.isEmpty(invoice)) {
                    ToastUtils.showShort("请输入发票抬头");
                    return;
                }
                if (cbCompany.isChecked() && StringUtils.isEmpty(taxpayerIdentification)) {//公司企业
                    ToastUtils.showShort("请输入纳税人识别号");
                    return;
                }
                if (!StringUtils.isEmpty(mobilePhoneNumber) && !PhoneRegularUtils.isChinaPhoneLegal(mobilePhoneNumber)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                if (onClickEvent != null) {
                    onClickEvent.onClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves vertically from 1 to 0 over 500 ms on show, and from 0 to 1 on dismiss, in the
        // units getTranslateVerticalAnimation uses.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public String getOneInvoice() {
        oneInvoice = invoice.getText().toString();
        return oneInvoice;
    }
    public void setOneInvoice(String oneInvoice) {
        // An empty or null value keeps the text the field already has, while the cached copy is
        // still overwritten. The phone and taxpayer setters below follow the same rule.
        if(!StringUtils.isEmpty(oneInvoice)){
            invoice.setText(oneInvoice);
        }
        this.oneInvoice = oneInvoice;
    }
    public String getOnePhone() {
        onePhone = mobilePhoneNumber.getText().toString();
        return onePhone;
    }
    public void setOnePhone(String onePhone) {
        if(!StringUtils.isEmpty(onePhone)){
            mobilePhoneNumber.setText(onePhone);
        }
        this.onePhone = onePhone;
    }
    public String getTaxID() {
        taxID = taxpayerIdentification.getText().toString();
        return taxID;
    }
    public void setTaxID(String taxID) {
        if(!StringUtils.isEmpty(taxID)){
            taxpayerIdentification.setText(taxID);
        }
        this.taxID = taxID;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_invoice);
    }

}
