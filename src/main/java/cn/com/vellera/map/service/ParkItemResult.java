/*
 * Pairs an integer count with a list of ParkItemIcon entries, the same shape as ParkIconResult.
 */
package cn.com.vellera.map.service;

import cn.com.vellera.entity.ParkItemIcon;

import java.util.ArrayList;

public class ParkItemResult  
{
    private int count;
    /**
     * getParkList and setParkList pass this reference through unchanged; nothing keeps count equal
     * to its size.
     */
    private ArrayList<ParkItemIcon> parkItemList;

    public int getCount()
    {
      return this.count;
    }

    public void setCount(int count)
    {
      this.count = count;
    }

    public ArrayList<ParkItemIcon> getParkList()
    {
      return this.parkItemList;
    }

    public void setParkList(ArrayList<ParkItemIcon> parkList)
    {
      this.parkItemList = parkList;
    }
}
