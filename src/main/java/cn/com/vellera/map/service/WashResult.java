/*
 * Holds the outcome of ParkSearchBaidu.searchWashPark: the server's count and the WashItem entries
 * parsed from its xiche array.
 */
package cn.com.vellera.map.service;

import cn.com.vellera.entity.WashItem;

import java.util.ArrayList;

public class WashResult  
{
    private int count;
    /**
     * Passed in and out by reference; its size need not match count.
     */
    private ArrayList<WashItem> washItemList;

    public int getCount()
    {
      return this.count;
    }

    public void setCount(int count)
    {
      this.count = count;
    }

    public ArrayList<WashItem> getWashItemList()
    {
      return this.washItemList;
    }

    public void setWashItemList(ArrayList<WashItem> washItemList)
    {
      this.washItemList = washItemList;
    }
}
