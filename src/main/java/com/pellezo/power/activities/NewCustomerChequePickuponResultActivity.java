/*
 * Collects the details of one cheque (number, date, bank and place), checks them and hands them
 * back to the screen that started it as result extras. The date is not typed but picked on
 * CalendarActivity: a click on the date field starts that screen, and onActivityResult writes the
 * returned string into the field. The bank field suggests names from bankList, and submit only
 * accepts a name that exactly matches one of them. Submit returns RESULT_OK with the four trimmed
 * values; the back icon and the system back both return RESULT_CANCELED.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;

import java.util.Arrays;

public class NewCustomerChequePickuponResultActivity extends BaseActivity {
    TextView tv_title, tv_submit;
    ImageView rl_back;
    EditText et_Cheque_Number, et_Cheque_Date,et_place;
    AutoCompleteTextView et_bank;
    /**
     * Request code shared by the calendar launch in ontouch and the check in onActivityResult;
     * both read this field, so they stay matched.
     */
    static int Request_Code_Calender = 1;
    ArrayAdapter<String> adapterAutocompleteBanks;

    /**
     * Serves twice: as the dropdown suggestions and as the list submit checks the typed bank
     * against. A value passes only on an exact match, so "HDFC BANK" is accepted but "hdfc bank"
     * or "HDFC  BANK" is not.
     */
    String[] bankList = {"ANDRA BANK", "ABBHYUDAYA CO OP BANK", "Alappuzha Dist Co-op Bank", "ALLAHABAD BANK", "AHMEDABAD MERCANTL CO OP BANK",
            "AP MAHESH CO BANK", "AXIS BANK LTD", "BANDHAN BANK", "BHARAT CO OP BANK", "BHARAT HEAVY ELEC. EMP.CO-OP", "BHARAT OVERSEAS BANK LTD",
            "BNP PARBIAS", "BANK OF BARODA", "BANK OF INDIA", "BANK OF MAHARASTRA", "BANK OF RAJESTHAN", "CHENNAI CENTRAL CO-OPERTIVE BA",
            "COIMBATORE CITY COOPERATIVE BK", "Canara Bank", "CENTRAL BANK OF INDIA", "CITIZEN CREDIT COOP BANK", "CITY CORPORTION BANK",
            "CALICUT CITY CO-OP SERV BANK", "CUDDALORE DIST CENT CO-OP BANK", "CITI BANK", "COSMO CO OPERATIVE BANK", "CORPORATION BANK",
            "CATHOLIC SYRIAN BANK", "THE CATHOLIC SYRIAN BANK LTD", "THE CHENDAMANGALAM SERV CO-OP", "CITY UNION BANK LIMITED",
            "THE DHANALAKSHMI BANK", "DBS BANK LTD", "DEVELOPMENT CREDIT BANK", "DEUTSCHE BANK", "Dharmapuri Dt Central Co Bank",
            "DENA BANK", "DECCAN MERCHANT CO OP", "DATTADRAY MAHARAJ KALANIBE", "DOMBIVILI NASHIK BANK", "THE ERNAKUMAL DT.CO-OP BANK",
            "Equitas bank", "FEDERAL BANK", "THE GRAIN MERCHANTS CO-OPERATI", "GUARDIAN SOUHARDA SAHAKARIBANK", "HDFC BANK",
            "HONGKONG&SANGAI BANK CORP LTD", "INDIAN BANK", "INDIAN COOPERATIVE BANK", "ICICI Bank  Ltd", "IDBI Bank",
            "IDUKKI DIST CO-OP BANK", "IDUKKI DIST CO-OP BANK", "IDFC bank", "INDUS IND BANK", "ING VYSYA BANK", "Indian Overseas Bank",
            "IRINJLKUDA TOWN COP BANK LTD", "ING VIS BANK LTD", "J&k BANK", "THE JAMMU&KASHMIR BANK LTD", "JANAKALMAN SAHAKARI BANK",
            "KARNATAKA BANK LTD", "KOTTAKKAL CO-OP URBAN BANK", "KOTTAYAM DIST CO-OP BANK", "KERALA GRAMIN BANK", "KOTAK MAHINDRA BANK",
            "KAPAL BANK", "KIZHATHADIYOOR SERVICE COPOP B", "KOTTAYAM DIST.CO-OP BANK", "KARUR VYSYA BANK", "LAKSHMI VILAS BANK", "MULLAKKODI CO-OP RURAL BANK LT",
            "Manjeri co-operative Urban Bank Ltd", "MALAPURAM DIST CO-OP BANK", "MDU DT CEN CO-OP BANK LTD", "THE MEENACHIL EAST URB CO BANK",
            "MADURA SOURASHTRA", "MAVAD SAHAKARI BANK", "MAHARASTRA STATE BANK OF CORPO", "MUVATTUPUZHA URBAN CO-OP BANK", "NATIONAL CO-OPERATIVE BANK LTD",
            "NKGSB CO OP BANK", "THE PLKD COP URB BANK LTD", "ORIENTAL BANK OF COMMERCE", "Pallavan Grama Bank", "PUDAVI BHARTHIAR GRAMA BANK",
            "PURASAWALKAM CO-OPERATIVE BANK", "PALAKKAD DISTRICT CO-OP BANK", "PANDYAN GRAMA BANK", "PMC BANK", "PUNJAB NATIONAL BANK",
            "POST OFFICE SAVINGS BANK", "PUNJAB SINDH BANK", "PANCHAYAT UNION", "PEOPLES URBAN CO-OPERATIVE BAN", "ROYAL BANK OF SCOTLAND",
            "SARASWATHI BANK", "STATE BANK OF BIKANER & JAIPUR", "SULTHAN BATHERY CO-OP URBAN BA", "STATE BANK OF HYDRABAD",
            "State bank of India", "STATE BANK OF MYSORE", "STATE BANK OF PATIALA", "STATE BANK OF TRAVANGORE", "STANDARD CHARTERED  BANK",
            "SCOTIA BANK", "SCV Co-operative Bank Ltd", "The Salem Dist Cen Co-op Bank", "SOUTH INDIAN BANK", "SOUTH MALABAR GRAMIN BANK",
            "SATARA SAKHARI BANK", "SREE SUBRAMANYESWARA CO OP BAN", "SHAMRAO VITHAL CO-OP BANK LTD", "SYNDICATE BANK",
            "THE CHERPALCHERI COP URB BNK", "The Tricy Dt Cen Co.Op bank lt", "THE DINDIGUL CENT CO-OP BANK", "TJSB", "THE KANCEEPURAM CENT COP BANK",
            "Tamilnad Mercantile Bank Ltd", "THE MADURAI DISTRICT CEN CO", "THE TAMIL NADU INDUSTRIAL CO-O", "TN STATE APEX CO OP BANK LTD",
            "THE RAMANATHAPURAM DIST CENTRA", "THE THRISSUR DIST CO-OP BANK", "THE THODUPUZHA URBAN CO-OP BAN", "THE URBAN CO OPERATIVE BANK",
            "THE VIRUDHUNAGAR DIST", "UNION BANK", "Union Bank od India", "UNION BANK OF INDIA", "UCO BANK", "UTI BANK LTD",
            "Vijaya Bank Ltd", "THE VELLORE DT.CENTRAL CO-OP B", "VEERA SHAIVE BANK", "WAYANAD DISTRICT CO-OP BANK", "YES BANK"};
    /**
     * Wraps the array in a List view and scans it with equals(), so the match is exact and
     * case-sensitive and costs one linear pass per call.
     */
    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_customer_cheque_pickupon_result);
        // init must run before ontouch and the adapter setup below, because both use the views it
        // looks up.
        init();
        ontouch();
        adapterAutocompleteBanks = new ArrayAdapter<>(this, R.layout.layout_textview, R.id.textView,bankList);
        et_bank.setAdapter(adapterAutocompleteBanks);
        // AutoCompleteTextView applies a threshold of 1 to any value of 0 or less, so suggestions
        // start after the first typed character.
        et_bank.setThreshold(0);
    }
    private void ontouch() {
        et_Cheque_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "from" extra set to "ChequeDate" goes to CalendarActivity, and the picked
                // date comes back through onActivityResult under Request_Code_Calender.
                Intent i = new Intent(NewCustomerChequePickuponResultActivity.this, CalendarActivity.class);
                i.putExtra("from", "ChequeDate");
                startActivityForResult(i, Request_Code_Calender);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }

        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one message shows
                // at a time. The bank is checked twice, first for emptiness and then for
                // membership in bankList, and both failures show the same prompt to pick from the
                // dropdown.
                if (et_Cheque_Number.getText().toString().trim().isEmpty()) {
                    snack("Kindly Enter Cheque Number");
                } else if (et_Cheque_Date.getText().toString().trim().isEmpty()) {
                    snack("Kindly Select Cheque Date");
                } else if (et_bank.getText().toString().trim().isEmpty()) {
                    snack("Kindly Select Bank from Dropdown");
                }else if (!useList(bankList, et_bank.getText().toString().trim())) {
                    snack("Kindly Select Bank from Dropdown");
                } else if (et_place.getText().toString().trim().isEmpty()) {
                    snack("Kindly enter the Place");
                }
                else {
                    // The caller reads the values under these keys after RESULT_OK. Each value is
                    // trimmed, the same way the checks above saw it.
                    Intent i = new Intent();
                    i.putExtra("cheque_number", et_Cheque_Number.getText().toString().trim());
                    i.putExtra("cheque_date", et_Cheque_Date.getText().toString().trim());
                    i.putExtra("bank", et_bank.getText().toString().trim());
                    i.putExtra("place", et_place.getText().toString().trim());
                    setResult(RESULT_OK, i);
                    finish();
                    // Called after finish() so the closing screen slides out to the right,
                    // mirroring the left slide used on entry.
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
            }
        });
    }
    private void init() {
        tv_title = findViewById(R.id.tv_title);
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title.setText(getResources().getString(R.string.cheque_pickup));
        et_Cheque_Number = findViewById(R.id.et_Cheque_Number);
        et_Cheque_Date = findViewById(R.id.et_Cheque_Date);
        et_bank = findViewById(R.id.et_bank);
        et_place = findViewById(R.id.et_place);
        tv_submit = findViewById(R.id.tv_submit);
        // The back icon goes through onBackPressed, so it returns the same cancelled result as the
        // system back key.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the calendar changes the field. A cancelled pick leaves any
        // earlier date in place. The date is read from the "ChequeDateOld" extra.
        if (requestCode == Request_Code_Calender && resultCode == RESULT_OK) {
            et_Cheque_Date.setText(data.getStringExtra("ChequeDateOld"));
        }
    }
    @Override
    public void onBackPressed() {
        // An empty Intent with RESULT_CANCELED tells the caller that no cheque details came back.
        // super.onBackPressed is not called, because finish() closes the screen.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
