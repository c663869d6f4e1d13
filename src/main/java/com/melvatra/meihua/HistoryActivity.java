/*
 * Lists saved SCBZ records from DbUtil. Tapping a row opens the chart screen, and a long press
 * offers to delete the row. loadData is the one refresh path: it re-reads every record into
 * dataList, installs a fresh MAdapter over that list, and shows the empty view when nothing is
 * stored. It runs from onCreate, on each onResume and after a successful delete.
 */
package com.melvatra.meihua;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by each loadData; the adapter and both click handlers read this field
     * when they run, so a clicked position indexes the latest load.
     */
    List<SCBZ> dataList;
    ListView listView;
    DbUtil util;
    Calculate calculate = new Calculate();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_history);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("存档");

        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SCBZ scbz = dataList.get(i);
                // The stored record is filled by init and initLuck before the same object goes to
                // ResultBazhiActivity as the "scbz" extra.
                calculate.init(scbz);
                calculate.initLuck(scbz);
                Intent mIntent = new Intent();
                mIntent.setClass(context, ResultBazhiActivity.class);
                Log.d("cyd", scbz.calendar.getTime().toString());
                mIntent.putExtra("scbz", scbz);
                startActivity(mIntent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                SCBZ scbz = dataList.get(i);
                del(scbz);
                // Returning true consumes the long press, so the item click handler does not also
                // open the chart.
                return true;
            }
        });
        util = new DbUtil(this);
        loadData();
    }

    /**
     * Nothing is deleted until the positive button is pressed. Only a positive return from
     * util.del shows the toast and reloads the list; otherwise the list is left as it was.
     */
    public void del(final SCBZ scbz) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确定要删除么?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                int ret = util.del(scbz);
                Log.d("cyd", ret + "del");
                if (ret > 0) {
                    Toast.makeText(HistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadData();
                }
            }
        }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already loaded once, so the first start reads the store twice; later
        // resumes pick up changes made on other screens.
        loadData();
    }

    public void loadData() {
        dataList = new DbUtil(context).findAll();
        listView.setAdapter(new MAdapter());
        // The empty view is shown only when the store returned no records.
        findViewById(R.id.empty).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public SCBZ getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Recycled rows carry their ItemHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.titleTx = convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            SCBZ item = getItem(position);
            // Each row shows only the record's $name.
            holder.titleTx.setText(item.get$name());
            return convertView;
        }
    }

    class ItemHolder {
        TextView topicTx, titleTx, numTx;

    }
}
