/*
 * Maps user_invoice_list, rows of per-user address data. Its isdef enum gives the numbers stored
 * in the isdef bit column. create() passes the schema and table comment to the inherited create().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户发票
 * @name UserInvoiceList
 */
public class UserInvoiceList extends MySqlHelper {

    public UserInvoiceList(PageContext pageContext) {
        super(pageContext, "user_invoice_list");
    }
    
    /**
     * 是否默认值
     */
    public enum isdef {
        /**
         * 默认：是
         */
        def(1),
        /**
         * 默认：否
         */
        notdef(0);
        /**
         * The number each constant stands for: 1 for def and 0 for notdef, the same values the
         * isdef bit column holds.
         */
        private final int value;

        private isdef(int value) {
            this.value = value;
        }

        /**
         * Returns that number. For example, isdef.def.isdef() gives 1, for use where the isdef
         * column is set or compared.
         */
        public int isdef() {
            return this.value;
        }
    }
    
    @Override
    public void create() throws Exception {
        // isdef is bit(1) and defaults to b'0', so a new row is not the default unless it is set,
        // and nothing here limits a user to one default row. lng and lat are unsigned
        // decimal(9,6), 0 to 999.999999.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`provinceid` smallint(5) unsigned default null comment '省id',"
                + "`cityid` smallint(5) unsigned default null comment '市id',"
                + "`countyid` smallint(5) unsigned default null comment '县id',"
                + "`addr` varchar(255) default null,"
                + "`lng` decimal(9,6) unsigned default null comment '经度',"
                + "`lat` decimal(9,6) unsigned default null comment '纬度',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`isdef` bit(1) default b'0' comment '是否默认值：0、不是；1、是',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "用户发票列表");
    }
}
