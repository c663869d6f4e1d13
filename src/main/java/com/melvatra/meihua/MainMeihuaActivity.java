/*
 * Collects inputs for two readings and starts the matching result screen. Birth date and time,
 * sex, name and the solar or lunar choice go through cal() to ResultBazhiActivity. The meihuabagua
 * button sends a chart and three numbers to ResultMeihuaActivity, taken either from a second date
 * and time plus three spinners or from the birth moment via calNum. The two moments live in
 * calendar and calendarMeihua. One date dialog and one time dialog serve both, and the field type,
 * set in onClick just before a dialog opens, picks which calendar the callback writes and which
 * label setDateTime refreshes.
 */
package com.melvatra.meihua;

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

public class MainMeihuaActivity extends AppCompatActivity implements View.OnClickListener {

    RadioGroup sexGroup, calendarTypeGroup;
    AppCompatCheckBox leapBox;
    TextView nameTx, dateTx, timeTx, getTimeTx, getDateTx;
    DatePickerDialog dateDialog;
    TimePickerDialog timeDialog;
    /**
     * Birth moment, starting at the current time; read by cal() and by the by-time branch of the
     * meihuabagua click.
     */
    Calendar calendar = Calendar.getInstance();
    Calendar calendarMeihua = Calendar.getInstance();

    private String DATEFORMAT = "yyyy-MM-dd HH:mm";
    /**
     * The pattern has exactly one space, between date and time, which setDateTime uses to split
     * each formatted string into its two labels.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
    private String mDateStr;
    private String dateStrMeihua;

    AppCompatSpinner spinner1, spinner2, spinner3;

    private View meihuaV, guatimeV;
    private RadioGroup guaType;
    //标示点击了哪个控件 1-4
    int type = 0;
    Calculate calculate = new Calculate();
    int num1, num2, num3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_meihua);
        setTitle("铁书生");
        sexGroup = findViewById(R.id.sex);
        calendarTypeGroup = findViewById(R.id.calendar_type);
        leapBox = findViewById(R.id.leap);
        // Built once with the current date as its start value and shared by both date labels; the
        // type field, not the dialog, tells the callback which calendar to change.
        dateDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Log.d("cyd", "pick:" + year + "-" + month + "-" + day);
                // type is 1 for the birth date label and 3 for the second one. DatePicker months
                // are zero-based, as Calendar.set expects, and set(year, month, day) leaves the
                // stored hour and minute in place.
                if (type == 1) {
                    calendar.set(year, month, day);
                    mDateStr = sdf.format(calendar.getTime());
                } else {
                    calendarMeihua.set(year, month, day);
                    dateStrMeihua = sdf.format(calendarMeihua.getTime());
                }
                setDateTime();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        timeDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // type is 2 for the birth time label and 4 for the second one; only hour and
                // minute change, so the date picked earlier is kept.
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

        calendarTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The leap-month box only matters for lunar input, so it is enabled just while the
                // lunar button is checked.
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
        //限制输入字符长度
        nameTx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Both strings must be set before setDateTime reads them; type is still 0 here, so all
        // four labels are filled at once.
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
                switch (checkedId) {
                    case R.id.bytime:
                        meihuaV.setVisibility(View.GONE);
                        guatimeV.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.custom:
                        meihuaV.setVisibility(View.VISIBLE);
                        guatimeV.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    /**
     * Splits each stored string at its first space: the part before it becomes the date label and
     * the part after it, such as 13:45, the time label. type 0 fills all four labels; 1 to 4
     * refresh only the label whose dialog was last opened, and any other value changes nothing.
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
        // One Intent is reused; only the target class and, for the web page, a type extra of 1
        // differ per item, and unknown items start nothing.
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.zhaoshen:
                intent.setClass(this, MyWebView.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.introduce:
                intent.setClass(this, AboatusActivity.class);
                startActivity(intent);
                break;
            case R.id.storage:
                intent.setClass(this, HistoryGuaActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent.setClass(this,SettingActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pickdate:
                // type must be set before show() because the shared dialog callbacks read it when
                // the user confirms.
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
            case R.id.meihuabagua:
                Intent intent = new Intent();
                intent.setClass(this, ResultMeihuaActivity.class);
                // Custom mode takes the chart from calendarMeihua and the numbers straight from
                // the spinners, tagging the Meihua with type 2; any other mode derives the numbers
                // from the birth moment and tags it type 1.
                if (guaType.getCheckedRadioButtonId() == R.id.custom) {
                    SCBZ baziChart = new SCBZ(calendarMeihua);
                    calculate.init(baziChart);
                    intent.putExtra("scbz", baziChart);
                    Meihua meihua = new Meihua();
                    // Spinner positions start at 0, so the first entry gives 1.
                    meihua.setNum1(spinner1.getSelectedItemPosition() + 1);
                    meihua.setNum2(spinner2.getSelectedItemPosition() + 1);
                    meihua.setNum3(spinner3.getSelectedItemPosition() + 1);
                    meihua.setType(2);
                    intent.putExtra("meihua",meihua);
                    startActivity(intent);
                } else {
                    SCBZ baziChart = new SCBZ(calendar);
                    // calculate.init runs on the chart before calNum reads $gzY, $month, $day and
                    // $gzH from it.
                    calculate.init(baziChart);
                    calNum(baziChart);
                    intent.putExtra("scbz", baziChart);
                    Meihua meihua = new Meihua();
                    meihua.setNum1(num1);
                    meihua.setNum2(num2);
                    meihua.setNum3(num3);
                    meihua.setType(1);
                    intent.putExtra("meihua",meihua);
                    startActivity(intent);
                }
                break;
            case R.id.cal:
                cal();
                break;
        }
    }

    /**
     * Adds the year branch number, month and day, then adds the hour number as well. num1 and num2
     * are those sums mod 8 and num3 the larger sum mod 6, with a remainder of 0 turned into 8 or 6
     * so no number is 0. For example year 3, month 5, day 10 and hour 6 give 18 and 24, so num1 =
     * 2, num2 = 8 and num3 = 6.
     */
    public void calNum(SCBZ baziChart) {
        int year = calculate.getZhiNum(baziChart.$gzY);
        int month = baziChart.$month;
        int day = baziChart.$day;
        int hour = calculate.getZhiNum(baziChart.$gzH);

        int temp1 = year + month + day;
        int temp2 = temp1 + hour;
        num1 = temp1 % 8;
        num1 = num1 == 0 ? 8 : num1;
        num2 = temp2 % 8;
        num2 = num2 == 0 ? 8 : num2;
        num3 = temp2 % 6;
        num3 = num3 == 0 ? 6 : num3;
        Log.d("cyd", "num:" + num1 + " " + num2 + " " + num3);
    }

    /**
     * Builds the chart from calendar, the birth moment, and opens the chart result screen, or
     * shows a toast and stops when the lunar date gives no chart.
     */
    private void cal() {
        //baziChart包含命主姓名，八字等信息
        SCBZ baziChart;
        // Solar input builds the chart directly and runs calculate.init on it; lunar input goes
        // through lunar2solar, with + 1 turning Calendar's zero-based month into 1 to 12, plus the
        // leap box state.
        if (calendarTypeGroup.getCheckedRadioButtonId() == R.id.solar) {
            baziChart = new SCBZ(calendar);
            calculate.init(baziChart);
        } else {
            //从农历获取八字
            baziChart = calculate.lunar2solar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), leapBox.isChecked());
        }
        // lunar2solar gives null for a day past the end of that lunar month.
        if (baziChart == null) {
            Toast.makeText(this, "农历无此日期", Toast.LENGTH_SHORT).show();
            return;
        }

        //男1女0
        baziChart.set$sex(sexGroup.getCheckedRadioButtonId() == R.id.man ? 1 : 0);
        calculate.initLuck(baziChart);
        // A blank or whitespace-only name is not stored; the length filter set in onCreate caps it
        // at 4 characters.
        if (!TextUtils.isEmpty(nameTx.getText().toString().trim())) {
            baziChart.set$name(nameTx.getText().toString().trim());
        }
        Intent intent = new Intent();
        intent.setClass(this, ResultBazhiActivity.class);
        intent.putExtra("scbz", baziChart);
        startActivity(intent);
    }

}
