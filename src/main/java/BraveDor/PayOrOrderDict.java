/*
 * Supplies the payment-channel and order-state dictionaries as JavaScript text. getJson converts
 * each enum into a code-to-label map and returns two assignment lines, one for "paychannel" and
 * one for "orderstate". It writes no file and adds no guard of its own.
 */
package BraveDor;

import ObsaLin.Core.DictionaryExtend;

/**
 * 支付与订单字典
 */
public class PayOrOrderDict {
    //定义支付渠道id
    public enum channelid{
        /**
         * Codes 1 to 10 become the keys of the "paychannel" map, in this order.
         */
        rssalipay(1, "支付宝集成APP"),
        weixin(2, "微信内支付"),
        alipayweb(3, "支付宝PC"),
        rssweixin(4, "微信集成APP"),
        cash(5, "现金"),
        balance(6, "账户余额"),
        swipingcard(7, "刷卡"),
        alipayh5(8, "支付宝H5"),
        weixinh5(9, "微信H5"),
        rssscan(10, "聚易扫描");
        private final int value;
        private final String name;
        private channelid(int value,String name){
            this.value = value;
            this.name=name;
        }
        public int getValue() { return value;}
        public String getName() { return name;}
    }
    //定义状态id
    public enum stateid{
        /**
         * Codes 0 to 11 become the keys of the "orderstate" map, for example notpay gives "0" with
         * label 未支付.
         */
        notpay(0, "未支付"),
        success(1, "支付成功"),
        auditing(2, "审核中"),
        pass(3, "通过"),
        notpass(4, "审核未通过"),
        failure(5, "支付失败"),
        intheoutbound(6, "出库中"),
        haveoutbound(7, "已出库（配送中）"),
        delivered(8, "已送达"),
        haveevaluation(9, "已评价"),
        returnrequest(10, "申请退货"),
        refunding(11, "退款中");
        private final int value;
        private final String name;
        private stateid(int value,String name){
            this.value = value;
            this.name=name;
        }
        public int getValue() { return value;}
        public String getName() { return name;}
    }
    /**
     * 获取字典数据
     * @return 返回字典js内容
     */
    public static String getJson() {
        DictionaryExtend dict=new DictionaryExtend();
        for(channelid value:channelid.values()){
            dict.keyvalue(String.valueOf(value.getValue()),value.getName());
        }
        // No "if(!window.dictdata)" guard precedes this line, so the returned text only works in a
        // script where dictdata already exists, such as after the guard CoreDictDefine writes.
        String json="dictdata[\"paychannel\"]="+dict.toJson()+"\n";
        // A fresh dictionary is needed here, or the order states would be serialized together with
        // the channel entries added above.
        dict=new DictionaryExtend();
        for(stateid value:stateid.values()){
            dict.keyvalue(String.valueOf(value.getValue()),value.getName());
        }
        json+="dictdata[\"orderstate\"]="+dict.toJson()+"\n";
        return json;
    }
}
