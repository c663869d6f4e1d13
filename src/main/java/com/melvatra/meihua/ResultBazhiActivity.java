/*
 * Shows a chart passed in as the Serializable extra scbz: its text form, the four pillars, the
 * getBzShishen text, luck info and one line of ShenshaUtil results per pillar. The options menu
 * saves the chart through DbUtil, deletes it, or opens MyWebView with type 2. A chart id of 0
 * marks an unsaved chart; save stores the id DbUtil returns and flips the menu so saving is off
 * and deleting on. setData runs in onCreate, so baziChart is set before onCreateOptionsMenu reads
 * its id.
 */
package com.melvatra.meihua;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

public class ResultBazhiActivity extends AppCompatActivity {

    TextView scbzTx, qiyunTx, bzTx, nameTx, bzssTx, ssTx;
    private String DATEFORMAT = "yyyy-MM-dd HH:mm";
    private SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
    SCBZ baziChart;
    Calculate calculate = new Calculate();
    DbUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("八字排盘");
        nameTx = findViewById(R.id.name);
        scbzTx = findViewById(R.id.scbz);
        qiyunTx = findViewById(R.id.qiyun);
        bzTx = findViewById(R.id.bz);
        bzssTx = findViewById(R.id.bzss);
        ssTx = findViewById(R.id.ss);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "hwxw.ttf");
        bzssTx.setTypeface(typeface);
        bzTx.setTypeface(typeface);
        setData();
        util = new DbUtil(this);
    }

    public void setData() {
        baziChart = (SCBZ) getIntent().getSerializableExtra("scbz");
        scbzTx.setText(baziChart.toString());
        // A missing or empty name hides the name line instead of showing the bare label.
        if (!TextUtils.isEmpty(baziChart.get$name())) {
            nameTx.setText("命主：" + baziChart.get$name());
        } else {
            nameTx.setVisibility(View.GONE);
        }
        // One pillar per line, in year, month, day, hour order.
        String bz = baziChart.$gzY + "\n" + baziChart.$gzM + "\n" + baziChart.$gzD + "\n" + baziChart.$gzH;

        String bzss = calculate.getBzShishen(baziChart);

        bzssTx.setText(bzss);
        bzTx.setText(bz);
        qiyunTx.setText(baziChart.getLuckInfo());

        // Each pillar string is split into its first character (the Gan variable) and the
        // remaining characters (the Zhi variable); these feed the ShenshaUtil checks below.
        String dayGan = baziChart.$gzD.substring(0, 1);
        String dayZhi = baziChart.$gzD.substring(1);
        String yearGan = baziChart.$gzY.substring(0, 1);
        String yearZhi = baziChart.$gzY.substring(1);
        String monthGan = baziChart.$gzM.substring(0, 1);
        String monthZhi = baziChart.$gzM.substring(1);
        String hourGan = baziChart.$gzH.substring(0, 1);
        String hourZhi = baziChart.$gzH.substring(1);

        // Each line tests its pillar's zhi against the year gan, the day gan and, where listed,
        // the year zhi and day zhi, with nianZhi also taking the sex. The year line leaves out
        // nianZhi, and the day line uses ganzi on the whole day pillar in place of rizhi.
        String yearSs = "年柱神煞：" + ShenshaUtil.nianGan(yearGan, yearZhi) + ShenshaUtil.rigan(dayGan, yearZhi) + ShenshaUtil.rizhi(dayZhi, yearZhi);
        String monthSs = "月柱神煞：" + ShenshaUtil.nianZhi(yearZhi, monthZhi, baziChart.$sex) + ShenshaUtil.nianGan(yearGan, monthZhi) + ShenshaUtil.rigan(dayGan, monthZhi) + ShenshaUtil.rizhi(dayZhi, monthZhi);
        String daySs = "日柱神煞：" + ShenshaUtil.nianGan(yearGan, dayZhi) + ShenshaUtil.nianZhi(yearZhi, dayZhi, baziChart.$sex) + ShenshaUtil.rigan(dayGan, dayZhi) + ShenshaUtil.ganzi(baziChart.$gzD);
        String hourSs = "时柱神煞：" + ShenshaUtil.nianGan(yearGan, hourZhi) + ShenshaUtil.nianZhi(yearZhi, hourZhi, baziChart.$sex) + ShenshaUtil.rigan(dayGan, hourZhi) + ShenshaUtil.rizhi(dayZhi, hourZhi);
        ssTx.setText(yearSs + "\n" + monthSs + "\n" + daySs + "\n" + hourSs);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    MenuItem saveItem, delItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        saveItem = menu.findItem(R.id.save);
        delItem = menu.findItem(R.id.del);
        // Id 0 means not yet stored, so saving is offered and delete is disabled; any other id
        // shows the save item as already saved and disabled.
        if (baziChart.getId() == 0) {
            saveItem.setTitle("保存到本地");
            delItem.setEnabled(false);
        } else {
            saveItem.setTitle("已保存");
            saveItem.setEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Without a name the input dialog asks for one and saves from its OK button; with
                // a name, only an unsaved chart is written, so an already stored chart is not
                // written again.
                if (TextUtils.isEmpty(baziChart.get$name())) {
                    showInputDialog();
                } else {
                    if (baziChart.getId() == 0) {
                        save();
                    }
                }
                break;
            case R.id.dashi:
                Intent intent = new Intent();
                intent.setClass(this, MyWebView.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.del:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("确定要删除么?");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity closes only when del reports a count above 0; otherwise the
                        // dialog just closes and the chart stays on screen.
                        if (util.del(baziChart) > 0) {
                            Toast.makeText(ResultBazhiActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void save() {
        // The long returned by save is narrowed to int for the chart's id; a nonzero id then marks
        // the chart as stored for the menu logic.
        long id = util.save(baziChart);
        baziChart.setId((int) id);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        // saveItem and delItem come from onCreateOptionsMenu; save is reached only from the menu,
        // so they are set by then.
        saveItem.setTitle("已保存");
        saveItem.setEnabled(false);
        delItem.setEnabled(true);
    }

    public void showInputDialog() {
        /*@setView 装入一个EditText
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);

        builder.setView(editText);
        builder.setTitle("请输入姓名");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank entry only shows a toast; the dialog still closes and nothing is saved,
                // so the user must choose save again.
                if (!editText.getText().toString().trim().isEmpty()) {
                    baziChart.set$name(editText.getText().toString().trim());
                    save();
                } else {
                    Toast.makeText(getBaseContext(), "请输入名称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
