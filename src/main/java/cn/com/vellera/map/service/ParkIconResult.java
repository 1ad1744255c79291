/*
 * Holds one parsed batch of park markers: the count read from the server's count field and the
 * ParkItemIcon list built by the ParkSearch classes.
 */
package cn.com.vellera.map.service;

import cn.com.vellera.entity.ParkItemIcon;

import java.util.ArrayList;

public class ParkIconResult  
{
    private int count;
    /**
     * Getter and setter pass this same reference; count is stored separately and is not its size.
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
