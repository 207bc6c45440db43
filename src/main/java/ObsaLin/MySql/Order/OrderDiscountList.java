/*
 * Stores discounts applied to orders. Appending one lowers the order's fee by the discount sum and
 * adds the same sum to its discountsum through OrderList.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * 详细订单优惠/打折明细列表：在订单追加优惠后，则从订单中直接扣减金额
 */
public class OrderDiscountList extends MySqlHelper{
    public OrderDiscountList(PageContext pageContext) {
        super(pageContext, "order_discount_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`discountid` int(10) unsigned default null comment '优惠/打折策略id',"
                + "`orderid` int(10) unsigned default null comment '订单详情id',"
                + "`sum` decimal(7,2) unsigned default null comment '优惠金额',"
                + "primary key (`id`),"
                + "key `orderid` (`orderid`)", "订单优惠/打折列表");
    }    
    
    public void onappend() throws Exception {
        try {
            // 从订单中扣减优惠金额
            OrderList ol = new OrderList(pageContext);
            // Parsing into BigDecimal and printing with toPlainString puts plain digits, never
            // exponent notation, into the SQL expressions. Non-numeric input throws here, before
            // any update.
            String sum = new BigDecimal(get("sum")).toPlainString();
            // Both columns change by the same amount: fee 100.00 with discountsum 0.00 and a sum
            // of 15.00 becomes fee 85.00 with discountsum 15.00.
            ol.columnvalue("fee", "fee-"+sum).columnvalue("discountsum", "discountsum+"+sum);
            ol.update().where("id=?", new String[]{get("orderid")}).submit();
        } catch (Exception ex) {
            // On failure the order keeps its old fee and discountsum, and submit() throws.
            Logger.getLogger(OrderDiscountList.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }
}
