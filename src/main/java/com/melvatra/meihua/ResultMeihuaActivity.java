/*
 * Shows a saved or freshly cast Meihua divination that arrives through the launching Intent, and
 * lets the user save it, delete it or open a web page. onCreate binds the views, reads the
 * "meihua" and "scbz" extras, and passes the three numbers to meihuaGua. meihuaGua maps those
 * numbers to the primary, mutual and changed hexagrams, draws their trigrams and builds the
 * judgement text. The options menu and save() share the meihua id: zero means not yet stored.
 */
package com.melvatra.meihua;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The meihua field starts as an empty object but is replaced by the Intent extra in onCreate,
 * which every other method then reads.
 */
public class ResultMeihuaActivity extends AppCompatActivity {

    TextView zhuguaTx;
    TextView huguaTx;
    TextView bianguaTx;
    TextView shangguaTx;
    TextView xiaguaTx;

    BaGuaView zhuguas;
    BaGuaView huguas;
    BaGuaView bianguas;
    BaGuaView zhuguax;
    BaGuaView huguax;
    BaGuaView bianguax;

    TextView nameTx;
    TextView bzTx;

    TextView guaTypeTx;

    TextView guaciTx;

    Meihua meihua = new Meihua();
    DB_MH_Util util;

    MenuItem saveItem;
    MenuItem delItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meihua);

        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("梅花八卦");

        nameTx = findViewById(R.id.name);
        bzTx = findViewById(R.id.bz);

        guaTypeTx = findViewById(R.id.type);


        zhuguaTx = findViewById(R.id.zhu);
        huguaTx = findViewById(R.id.hu);
        bianguaTx = findViewById(R.id.bian);


        shangguaTx = findViewById(R.id.shanggua);
        xiaguaTx = findViewById(R.id.xiagua);


        zhuguas = findViewById(R.id.zhuguas);
        huguas = findViewById(R.id.huguas);
        bianguas = findViewById(R.id.bianguas);
        zhuguax = findViewById(R.id.zhuguax);
        huguax = findViewById(R.id.huguax);
        bianguax = findViewById(R.id.bianguax);

        guaciTx = findViewById(R.id.guaci);

        util = new DB_MH_Util(ResultMeihuaActivity.this);

        // Requires both the "meihua" and "scbz" extras, since the name and date are read from them
        // below.
        meihua = (Meihua) getIntent().getSerializableExtra("meihua");

        Log.d("cyd", "meihua:" + meihua.getId());

        if (!TextUtils.isEmpty(meihua.getName())) {
            nameTx.setText("卦例名称：" + meihua.getName());
        } else {
            nameTx.setVisibility(View.GONE);
        }

        SCBZ bz = (SCBZ) getIntent().getSerializableExtra("scbz");
        // Copies the formatted date onto meihua so that a later save stores it together with the
        // numbers.
        meihua.setDateStr(bz.$datestr);


        bzTx.setText(bz.toString2());


        // Type 1 is shown as a time-based cast and any other value as user-set numbers.
        guaTypeTx.setText("起卦方式：" + (meihua.getType() == 1 ? "时间起卦" : "自己设定"));

        meihuaGua(meihua.getNum1(), meihua.getNum2(), meihua.getNum3());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);

        saveItem = menu.findItem(R.id.save);
        delItem = menu.findItem(R.id.del);
        // An id of 0 marks a record not yet stored, so saving is offered and deleting is disabled;
        // a stored record shows the reverse.
        if (meihua.getId() == 0) {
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

                showInputDialog();

                break;
            case R.id.del:
                new AlertDialog.Builder(ResultMeihuaActivity.this).setTitle("确定要删除么?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Closes the screen only when the helper reports at least one deleted row.
                        if (util.del(meihua) > 0) {
                            Toast.makeText(ResultMeihuaActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();

                break;
            case R.id.dashi: {
                Intent intent = new Intent();
                intent.setClass(ResultMeihuaActivity.this, MyWebView.class);
                // Opens MyWebView with type 2 and then falls into the default branch, which does
                // nothing more.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showInputDialog() {
        // 用 setView 装入一个 EditText
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(ResultMeihuaActivity.this);

        editText.setMinLines(3);
        editText.setGravity(Gravity.START);
        editText.setHint("卦例名称");
        builder.setView(editText);

        builder.setTitle("请输入卦例名称");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A blank or whitespace-only name closes the dialog without saving; otherwise the
                // trimmed name is stored.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    meihua.setName(editText.getText().toString().trim());
                    save();
                }
            }
        });
        builder.show();

    }

    public void save() {
        // Keeping the returned row id means the menu logic and later deletes treat this record as
        // stored, which is why the menu items are flipped here.
        long id = util.save(meihua);
        meihua.setId((int) id);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        saveItem.setTitle("已保存");
        saveItem.setEnabled(false);
        delItem.setEnabled(true);
    }

    public void meihuaGua(int m1, int m2, int m3) {

        // The numbers are joined without separators, so 3, 5 and 2 give the lookup key "352".
        String key = m1 + "" + m2 + "" + m3;

        Log.d("cyd", key);

        String gua = BaGuaNumUtil.get(key);

        // The looked-up string must hold at least six digits: each pair is one hexagram, upper
        // trigram digit first. For "123456" the primary hexagram is 12, with 1 drawn on top and 2
        // below.
        String zhuguaType = gua.substring(0, 2);
        String huguaType = gua.substring(2, 4);
        String bianguaType = gua.substring(4, 6);

        // One element per digit: the six trigram digits are read from indices 0 to 5.
        String[] guas = gua.split("");


        String zhuguan = GuamingUtil.guamingMap.get(Integer.valueOf(zhuguaType));
        String huguan = GuamingUtil.guamingMap.get(Integer.valueOf(huguaType));
        String bianguan = GuamingUtil.guamingMap.get(Integer.valueOf(bianguaType));

        zhuguaTx.setText(zhuguan);
        huguaTx.setText(huguan);
        bianguaTx.setText(bianguan);


        int zguas = Integer.valueOf(guas[0]);
        int zguax = Integer.valueOf(guas[1]);
        int hguas = Integer.valueOf(guas[2]);
        int hguax = Integer.valueOf(guas[3]);
        int bguas = Integer.valueOf(guas[4]);
        int bguax = Integer.valueOf(guas[5]);

        zhuguas.setNum(zguas);
        zhuguax.setNum(zguax);
        huguas.setNum(hguas);
        huguax.setNum(hguax);
        bianguas.setNum(bguas);
        bianguax.setNum(bguax);


        //gua ci

        String ci = GuaciUtil.GuaCiMap.get(Integer.valueOf(zhuguaType));

        // The HashSet drops repeated trigram digits, so each trigram's image text is added once,
        // in the set's iteration order rather than the hexagram order.
        Set set = new HashSet(Arrays.asList(guas));
        Iterator iterator = set.iterator();

        List<String> xiangs = new ArrayList<>();

        String tt = null;
        while (iterator.hasNext()) {
            tt = (String) iterator.next();
            // Skips empty elements so Integer.valueOf never sees an empty string.
            if (!TextUtils.isEmpty(tt)) {
                xiangs.add(GuaXiangUtil.get(Integer.valueOf(tt)));
            }
        }

        for (String s : xiangs) {
            ci = ci + "\n" + s;
        }

        guaciTx.setText(ci);

        // A third number below 4 marks the upper trigram as 体 and the lower as 用; 4 or more swaps
        // them.
        if (meihua.getNum3() < 4) {
            shangguaTx.setText("体");
            xiaguaTx.setText("用");
        } else {
            xiaguaTx.setText("体");
            shangguaTx.setText("用");
        }

    }
}
