package com.melvatra.meihua;

import java.io.Serializable;

/**
 * One meihua cast: the three numbers, how they were found (type 1 by time, 2 chosen), the casting
 * date and, once saved, its name and row id. An id of 0 marks a cast that is not saved.
 */
public class Meihua implements Serializable {

    private int id;
    private String name;
    private String dateStr;
    private int num1;
    private int num2;
    private int num3;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public int getNum3() {
        return num3;
    }

    public void setNum3(int num3) {
        this.num3 = num3;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
