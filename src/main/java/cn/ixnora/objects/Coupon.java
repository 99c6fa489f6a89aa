package cn.ixnora.objects;

import cn.ixnora.Util;
import cn.ixnora.memory.Memory;

import java.util.Date;

public class Coupon {
    public long id;
    public String title;
    public double money;
    public double limitMoney;
    public String limitDate;
    public boolean expired;

    /**
     * Not used up and not past its last day (limitDate, "yyyy-MM-dd").
     */
    public boolean usable() {
        String today = Util.getDate(Util.simpleDateFormat.format(new Date()));
        return !expired && limitDate.compareTo(today) >= 0;
    }

    /**
     * Usable, and the current order's items reach the minimum spend.
     */
    public boolean validForOrder() {
        return usable() && Memory.order.getItemsTotal() >= limitMoney;
    }
}
