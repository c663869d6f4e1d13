/*
 * Entry screen that collects a birth moment, calendar kind, sex and name for a chart, and a
 * separate casting moment plus three numbers for a Meihua reading. calendar and calendarMeihua
 * hold the two moments. A single DatePickerDialog and a single TimePickerDialog write into
 * whichever moment the int field type selects, and setDateTime redraws the matching label. cal
 * builds an SCBZ, converting from lunar input when that is chosen, and opens ResultBazhiActivity.
 * The meihuabagua button builds an SCBZ and a Meihua, either from spinner picks or from calNum,
 * and opens ResultMeihuaActivity.
 */
package com.melvatra.meihua;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainBazhiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Birth moment, changed by picker types 1 and 2 and by reset. cal reads it, and so does the
     * by-time branch of the Meihua reading.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Casting moment for the custom reading, changed by picker types 3 and 4.
     */
    Calendar calendarMeihua = Calendar.getInstance();
    DatePickerDialog dateDialog;
    TimePickerDialog timeDialog;
    RadioGroup calendarTypeGroup;
    TextView dateTx, timeTx, nameTx, getDateTx, getTimeTx;
    RadioGroup sexGroup;
    AppCompatCheckBox leapBox;
    /**
     * Formatted copies of the two calendars in DATEFORMAT. setDateTime splits each one at its
     * first space into date text and time text.
     */
    private String mDateStr, dateStrMeihua;
    private String DATEFORMAT = "yyyy-MM-dd HH:mm";
    private SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
    /**
     * Target of the next picker result: 1 birth date, 2 birth time, 3 casting date, 4 casting
     * time. A value of 0 makes setDateTime redraw all four labels.
     */
    int type = 0;
    AppCompatSpinner spinner1, spinner2, spinner3;
    private RadioGroup guaType;
    private View meihuaV, guatimeV;
    Calculate calculate = new Calculate();
    /**
     * Written by calNum and read immediately afterwards by the by-time branch of onClick.
     */
    int num1, num2, num3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("铁书生");
        sexGroup = findViewById(R.id.sex);
        calendarTypeGroup = findViewById(R.id.calendar_type);
        leapBox = findViewById(R.id.leap);
        // Built once, starting from the birth calendar's values at creation. The same dialog then
        // serves both birth and casting dates.
        dateDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Log.d("cyd", "pick:" + year + "-" + month + "-" + day);
                // Every type other than 1, in practice 3, sends the date to the casting calendar.
                // The picker's month is zero-based, which matches what Calendar.set takes.
                if (type == 1) {
                    calendar.set(year, month, day);
                    mDateStr = sdf.format(calendar.getTime());
                } else {
                    calendarMeihua.set(year, month, day);
                    dateStrMeihua = sdf.format(calendarMeihua.getTime());
                }
                setDateTime();
            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timeDialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Every type other than 2, in practice 4, sets the casting calendar's hour and
                // minute. The dialog uses a 24-hour clock, which matches HOUR_OF_DAY.
                if (type == 2) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    mDateStr = sdf.format(calendar.getTime());
                } else {
                    calendarMeihua.set(Calendar.HOUR_OF_DAY, hour);
                    calendarMeihua.set(Calendar.MINUTE, minute);
                    dateStrMeihua = sdf.format(calendarMeihua.getTime());
                }
                setDateTime();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);


        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the birth calendar is reset. Type 0 refreshes all four labels; the casting
                // ones keep their values.
                calendar = Calendar.getInstance();
                mDateStr = sdf.format(calendar.getTime());
                type = 0;
                setDateTime();
            }
        });
        calendarTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The leap-month box is enabled only while lunar input is checked; it is read only
                // on the lunar path of cal.
                leapBox.setEnabled(checkedId == R.id.lunar);
            }
        });
        nameTx = findViewById(R.id.name);
        dateTx = findViewById(R.id.pickdate);
        timeTx = findViewById(R.id.picktime);
        getTimeTx = findViewById(R.id.gettime);
        getDateTx = findViewById(R.id.getdate);
        getTimeTx.setOnClickListener(this);
        getDateTx.setOnClickListener(this);
        dateTx.setOnClickListener(this);
        timeTx.setOnClickListener(this);
        findViewById(R.id.cal).setOnClickListener(this);
        // Caps the entered name at four characters.
        nameTx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Both strings must exist before setDateTime, which reads them. With type still 0, all
        // four labels are filled.
        mDateStr = sdf.format(calendar.getTime());
        dateStrMeihua = sdf.format(calendarMeihua.getTime());
        setDateTime();
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner_yao);
        findViewById(R.id.meihuabagua).setOnClickListener(this);
        meihuaV = findViewById(R.id.meihua);
        guatimeV = findViewById(R.id.guatime);
        guaType = findViewById(R.id.guatype);
        guaType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // GONE removes the number spinners from the layout, while INVISIBLE hides the
                // casting-time row but keeps its space.
                switch (checkedId) {
                    case R.id.custom:
                        meihuaV.setVisibility(View.VISIBLE);
                        guatimeV.setVisibility(View.VISIBLE);
                        break;
                    case R.id.bytime:
                        meihuaV.setVisibility(View.GONE);
                        guatimeV.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Each label takes one side of the first space in the formatted string. The text before the
     * space is yyyy-MM-dd, and the text after it is HH:mm, such as 08:05. A type outside 0 to 4
     * redraws nothing.
     */
    public void setDateTime() {
        switch (type) {
            case 0:
                dateTx.setText(mDateStr.substring(0, mDateStr.indexOf(" ")));
                timeTx.setText(mDateStr.substring(mDateStr.indexOf(" ") + 1, mDateStr.length()));
                getDateTx.setText(dateStrMeihua.substring(0, dateStrMeihua.indexOf(" ")));
                getTimeTx.setText(dateStrMeihua.substring(dateStrMeihua.indexOf(" ") + 1, dateStrMeihua.length()));
                break;
            case 1:
                dateTx.setText(mDateStr.substring(0, mDateStr.indexOf(" ")));
                break;
            case 2:
                timeTx.setText(mDateStr.substring(mDateStr.indexOf(" ") + 1, mDateStr.length()));
                break;
            case 3:
                getDateTx.setText(dateStrMeihua.substring(0, dateStrMeihua.indexOf(" ")));
                break;
            case 4:
                getTimeTx.setText(dateStrMeihua.substring(dateStrMeihua.indexOf(" ") + 1, dateStrMeihua.length()));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One Intent is shared by every menu branch; only the chosen case sets its target.
        Intent i = new Intent();
        switch (item.getItemId()) {
            case R.id.setting:
                i.setClass(MainBazhiActivity.this, SettingActivity.class);
                startActivity(i);
                break;
            case R.id.storage:
                i.setClass(MainBazhiActivity.this, HistoryActivity.class);
                startActivity(i);
                break;
            case R.id.introduce:
                i.setClass(MainBazhiActivity.this, AboatusActivity.class);
                startActivity(i);
                break;
            case R.id.zhaoshen:
                i.setClass(MainBazhiActivity.this, MyWebView.class);
                // MyWebView receives a "type" extra of 1 on this path.
                i.putExtra("type", 1);
                startActivity(i);
                break;
        }
        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pickdate:
                // type is set before the dialog is shown so its listener knows which calendar and
                // label to update.
                type = 1;
                dateDialog.show();
                break;
            case R.id.picktime:
                type = 2;
                timeDialog.show();
                break;
            case R.id.getdate:
                type = 3;
                dateDialog.show();
                break;
            case R.id.gettime:
                type = 4;
                timeDialog.show();
                break;
            case R.id.cal:
                cal();
                break;
            case R.id.meihuabagua:
                Intent intent = new Intent();
                intent.setClass(this, ResultMeihuaActivity.class);
                if (guaType.getCheckedRadioButtonId() == R.id.custom) {
                    SCBZ scbz = new SCBZ(calendarMeihua);
                    calculate.init(scbz);
                    intent.putExtra("scbz", scbz);
                    Meihua meihua = new Meihua();
                    meihua.setType(2);
                    // Spinner positions are zero-based, so the first entry gives the number 1.
                    meihua.setNum1(spinner1.getSelectedItemPosition() + 1);
                    meihua.setNum2(spinner2.getSelectedItemPosition() + 1);
                    meihua.setNum3(spinner3.getSelectedItemPosition() + 1);
                    intent.putExtra("meihua", meihua);
                    startActivity(intent);
                } else {
                    // The by-time reading takes its moment from the birth calendar, not from
                    // calendarMeihua.
                    SCBZ scbz = new SCBZ(calendar);
                    calculate.init(scbz);
                    // Runs after init on the same SCBZ and reads its $gzY, $month, $day and $gzH,
                    // leaving the results in num1 to num3.
                    calNum(scbz);
                    intent.putExtra("scbz", scbz);
                    Meihua meihua = new Meihua();
                    meihua.setType(1);
                    meihua.setNum1(num1);
                    meihua.setNum2(num2);
                    meihua.setNum3(num3);
                    intent.putExtra("meihua", meihua);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sums the year-branch number, month and day, then adds the hour-branch number, and reduces
     * the sums to ranges 1–8, 1–8 and 1–6. For example, a year 5, month 3, day 12 and hour 7 give
     * countNum1 20 and countNum2 27. That makes num1 20%8=4, num2 27%8=3 and num3 27%6=3.
     */
    public void calNum(SCBZ scbz) {
        int yearZhiNum = calculate.getZhiNum(scbz.$gzY);
        int month = scbz.$month;
        int day = scbz.$day;
        int hourZhiNum = calculate.getZhiNum(scbz.$gzH);
        int countNum1 = yearZhiNum + month + day;
        int countNum2 = countNum1 + hourZhiNum;
        num1 = countNum1 % 8;
        // A remainder of 0 maps to 8; for example, a countNum1 of 16 gives num1 8, not 0.
        if (num1 == 0) num1 = 8;
        num2 = countNum2 % 8;
        if (num2 == 0) num2 = 8;
        // The third number takes countNum2 modulo 6, again mapping a remainder of 0 to 6.
        num3 = countNum2 % 6;
        if (num3 == 0) num3 = 6;
        Log.d("cyd", "num:" + num1 + " " + num2 + " " + num3);
    }

    private void cal() {
        SCBZ scbz;
        // Solar input is used as entered. Lunar input is converted by lunar2solar, which gets a
        // one-based month (Calendar.MONTH + 1) and the leap flag.
        if (calendarTypeGroup.getCheckedRadioButtonId() == R.id.solar) {
            scbz = new SCBZ(calendar);
            calculate.init(scbz);
        } else {
            scbz = calculate.lunar2solar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), leapBox.isChecked());
        }
        // lunar2solar gives null for a day past the end of that lunar month.
        if (scbz == null) {
            Toast.makeText(this, "农历无此日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Man maps to 1 and every other choice to 0; sex is set before initLuck runs on this
        // object.
        scbz.set$sex(sexGroup.getCheckedRadioButtonId() == R.id.man ? 1 : 0);
        calculate.initLuck(scbz);
        // The name is set only when the trimmed input is non-blank; otherwise the SCBZ keeps
        // whatever name it already had.
        if (!TextUtils.isEmpty(nameTx.getText().toString().trim()))
            scbz.set$name(nameTx.getText().toString().trim());
        Intent intent = new Intent();
        intent.setClass(MainBazhiActivity.this, ResultBazhiActivity.class);
        intent.putExtra("scbz", scbz);
        startActivity(intent);
    }
}
