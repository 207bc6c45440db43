/*
 * Binds the bank_list table and can export it as a browser script. CreateJson queries six columns,
 * converts the rows with JsonExtend.toKeyArray and writes them as the "bank" entry of dictdata to
 * /data/bank.js. It uses the same guard line as the other dictionary scripts.
 */
package ObsaLin.MySql;

import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.JsonExtend;
import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 银行列表
 */
public class BankList extends MySqlHelper {
    //初始化
    public BankList(PageContext _pageContext){
        super(_pageContext,"bank_list");
    }
    @Override
    public void create()throws Exception{
        // tinyint(3) unsigned caps auto-numbered ids at 255 banks, and decimal(5,2) unsigned holds
        // single-payment limits from 0.00 to 999.99.
        super.create("`id` tinyint(3) unsigned not null auto_increment comment '自动编号',"
                   +"`name` varchar(255) default null comment '名称',"
                   +"`code` varchar(255) default null comment '银行代码',"
                   +"`danbi` decimal(5,2) unsigned default null comment '单笔限额',"
                   +"`danri` int(10) unsigned default null comment '单日限额',"
                   +"`ico` varchar(255) default null comment '银行图标',"
                   +"`shijian` int(10) unsigned default null comment '增加时间',"
                   +"primary key (`id`)"
                  ,"银行列表");
    }
    /**
     * 构建词典js文件
     * @param pageContext 请求上下文
     * @throws Exception 错误并输出
     */
    public static void CreateJson(PageContext pageContext)throws Exception{
        //内容
        String json="if(!window.dictdata)\n var dictdata={};\n";
        // A new instance is created per call, bound to the request context that is also used to
        // find the output directory.
        BankList entity=new BankList(pageContext);
        //查询
        entity.select("id,name,code,danbi,danri,ico").query();
        // entity.result is read only after query() has filled it, so this line must stay after the
        // query. The second argument is passed through unchanged.
        json+="dictdata[\"bank\"]="+ JsonExtend.toKeyArray(entity.result,0)+"\n"; 
        // Any existing bank.js is overwritten, so the file shows the table as it was at the last
        // call.
        FileExtend.Write(DirectoryExtend.Root(pageContext.getRequest()) + "/data/bank.js",json);
    }
}
