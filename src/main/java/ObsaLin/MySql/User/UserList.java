/*
 * Maps the user_list table through MySqlHelper and holds the account logic built on it: login,
 * password change, profile update and reading funds. Login looks up a row by account, checks the
 * md5(account+pwd) hash and writes the identity cookies. The static MyID, CorpID, RealName and
 * IsLogin read those cookies back on later requests, so they find values only after a successful
 * login on the same client. updatepwd and user_update write back by myid. getAvailableFunds reads
 * the availablefunds column that user_update recomputes from balance and frozencapital.
 */
package ObsaLin.MySql.User;

import ObsaLin.Core.CookieHelper;
import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.Encrypt;
import ObsaLin.DAL.MySqlHelper;

import java.math.BigDecimal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class UserList extends MySqlHelper {
    
    public UserList(PageContext pagecontext) {
        super(pagecontext, "user_list");
    }
    
    /**
     * Context-only constructor used by the static helpers user_update and getAvailableFunds, which
     * run without a page.
     */
    public UserList(ServletContext servletcontext) {
        super(servletcontext, "user_list");
    }

    @Override
    public void create() throws Exception {
        // The columns are passed as one string. pwd stores the md5 of account followed by the
        // plain password. availablefunds is kept at balance minus frozencapital by user_update.
        // The unique key on account stops two rows from sharing one account.
        super.create(
                "`myid` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`account` bigint(20) unsigned default null,"
                + "`pwd` varchar(32) character set utf8 default null comment 'md5加密，规则md5(account+pwd)',"
                + "`realname` varchar(50) character set utf8 default null comment '真实姓名',"
                + "`nickname` varchar(50) character set utf8 default '匿名' comment '昵称',"
                + "`telphone` bigint(10) unsigned default null comment '手机号码,用做登录账号',"
                + "`email` varchar(255) character set utf8 default null comment 'email',"
                + "`sex` tinyint(3) unsigned default null comment '性别。0：未知，1：男，2：女',"
                + "`integral` int(10) unsigned default '0' comment '总积分',"
                + "`avatar` varchar(500) character set utf8 default 'avatar.png' comment '用户的头像',"
                + "`signature` varchar(255) character set utf8 default null comment '个性签名',"
                + "`age` tinyint(3) unsigned default null comment '年龄（根据出生是期、自动计算）',"
                + "`provinceid` smallint(3) unsigned default null comment '省id',"
                + "`cityid` int(10) unsigned default null comment '市id',"
                + "`countyid` int(10) unsigned default null comment '县id',"
                + "`addr` varchar(255) character set utf8 default null comment '详细地址',"
                + "`idcard` varchar(18) default null comment '身份证号',"
                + "`description` text character set utf8 comment '个人介绍',"
                + "`state` tinyint(3) unsigned default '2' comment '0、注册；1、',"
                + "`shijian` int(10) unsigned default null comment '注册时间',"
                + "`birthday` int(10) default null comment '生日（出生日期）',"
                + "`classifyid` tinyint(3) unsigned default null comment '用户分类，见分类用户表',"
                + "`schoolid` smallint(5) unsigned default null comment '毕业学校id',"
                + "`nationalityid` smallint(5) unsigned default null comment '国籍id',"
                + "`nationid` smallint(5) unsigned default null comment '民族id',"
                + "`videoposter` varchar(255) character set utf8 default null,"
                + "`videourl` varchar(255) character set utf8 default null comment '介绍视频',"
                + "`capitalincome` decimal(11,2) unsigned default '0.00' comment '总收入',"
                + "`capitalexpenditure` decimal(11,2) default '0.00' comment '总支出',"
                + "`recharge` decimal(11,2) unsigned default '0.00' comment '充值金额',"
                + "`currencytoken` int(10) unsigned default '0' comment '代币',"
                + "`withdraw` decimal(11,2) unsigned default '0.00' comment '提现金额',"
                + "`balance` decimal(11,2) unsigned default '0.00' comment '余额（含被冻结资金）',"
                + "`frozencapital` decimal(11,2) unsigned default '0.00' comment '冻结资金，提现、交易等过程中冻结',"
                + "`availablefunds` decimal(11,2) unsigned default '0.00' comment '可用资金',"
                + "`profession` varchar(255) character set utf8 default null comment '职业',"
                + "`paypwd` char(6) character set utf8 default '000000' comment '支付密码',"
                + "`myattentionamount` int(10) unsigned default '0' comment '我主动关注的总数',"
                + "`attentionamount` int(10) unsigned default '0' comment '被关注次数',"
                + "`cert` tinyint(3) unsigned default '0' comment '是否认证。0、未认证；1、已认证',"
                + "`label` varchar(255) default null comment '标签',"
                + "`invitecode` varchar(7) default null comment '我的邀请码',"
                + "`eduid` tinyint(3) unsigned default null comment '学历id',"
                + "`gradeid` tinyint(4) unsigned default null comment '年级id',"
                + "`picture` varchar(255) default null comment '图片',"
                + "`flowpower` varchar(255) default null comment '流程权限',"
                + "`powergroupid` smallint(5) unsigned default '0' comment '权限组',"
                + "`powerlist` varchar(255) default null,"
                + "`corpid` int(10) unsigned default '0' comment '企业id',"
                + "`dynamicamount` int(10) unsigned default '0' comment '动态数',"
                + "primary key (`myid`),"
                + "unique key `account` (`account`) using btree,"
                + "key `corpid` (`corpid`)",
                "用户列表");
    }
    
    /**
     * 取用户id
     * @param request
     * @return
     */
    public static String MyID(HttpServletRequest request) {
        // No response is passed because this only reads. The value is the decrypted form of the
        // encrypted myid cookie that login writes.
        CookieHelper cookie = new CookieHelper(request, null);
        return cookie.EncryptGet("myid");
    }
    
    /**
     * 取企业id
     *
     * @param request
     * @return
     */
    public static String CorpID(HttpServletRequest request) {
        CookieHelper cookie = new CookieHelper(request, null);
        return cookie.EncryptGet("corpid");
    }
    
    /**
     * 取真实姓名
     * @param request
     * @return
     */
    public static String RealName(HttpServletRequest request) {
        CookieHelper cookie = new CookieHelper(request, null);
        // realname is read from the plain cookie; login writes no encrypted copy of it.
        return cookie.Get("realname");
    }
    
    /**
     * 登录
     * @throws Exception 
     */
    public void login() throws Exception {
        //转换密码
        String pwd = Encrypt.Md532(get("account") + get("pwd"));
        // The hash is built from the submitted account and pwd before this query, and the check
        // below compares it with get("pwd") after the row has been fetched. Example: account 1001
        // and password abc123 give Md532("1001abc123"), which must equal the stored pwd. No row
        // for the account raises "108".
        if (select("myid,realname,pwd,corpid").where("account=?", new String[]{get("account")}).get_first_rows()) {
            // A hash mismatch raises "105" and no cookie is written.
            if (pwd.equals(get("pwd"))) {
                CookieHelper cookie = new CookieHelper(request, response);
                // myid and corpid are written twice, once encrypted for MyID, CorpID and IsLogin
                // and once in plain form. realname is plain only.
                cookie.EncryptSet("myid", get("myid"));
                cookie.EncryptSet("corpid", get("corpid"));
                cookie.Set("myid", get("myid"));
                cookie.Set("realname", get("realname"));
                cookie.Set("corpid", get("corpid"));
                // usertoken is the md5 of account, myid and the rss_prikey context init parameter,
                // so the server can recompute it for a given account and myid without storing it.
                cookie.Set("usertoken",Encrypt.Md532(get("account")+get("myid")+servletContext.getInitParameter("rss_prikey")));
            } else {
                throw new Exception("105");
            }
        } else {
            throw new Exception("108");
        }
    }
    
    /**
     * 修改密码
     * @throws Exception 
     */
    public void updatepwd() throws Exception {
        //验证重复密码是否相同
        if(!this.get("pwd").equals(this.get("repwd"))) throw new Exception("107");
        //验证密码长度
        if(!this.get("pwd").matches(".{6,}")) throw new Exception("102");
        // The stored account and hash are read into a second instance, so the request values this
        // one holds (pwd, oldpwd, myid) stay apart from the fetched row. No row for myid raises
        // "104".
        UserList entity = new UserList(this.pageContext);
        if(!entity.select("account,pwd").where("myid=?", new String[]{this.get("myid")}).get_first_rows()) throw new Exception("104");
        //验证原密码
        if(!entity.get("pwd").equals(Encrypt.Md532(entity.get("account")+this.get("oldpwd")))) throw new Exception("106");
        // The new hash follows the same account-plus-password rule as login, so the next login
        // with the new password matches. A wrong old password has already raised "106" by this
        // point.
        entity.keyvalue("pwd", Encrypt.Md532(entity.get("account")+this.get("pwd")));
        entity.update().where("myid=?", new String[]{this.get("myid")}).submit();
    }
    
    /**
     * 更新用户
     * @param dict
     * @throws Exception 
     */
    public static void user_update(DictionaryExtend dict,ServletContext servletcontext) throws Exception{
        // Every key in dict except myid becomes a column to set. myid is removed so that it only
        // selects the row.
        UserList entity = new UserList(servletcontext);
        entity.keyvalue(dict).remove(new String[]{"myid"});
        // availablefunds is computed from the row's columns in the same update. For example,
        // balance 100.00 and frozencapital 30.00 give 70.00.
        entity.columnvalue("availablefunds", "balance-frozencapital");
        entity.update().where("myid=?", new String[]{dict.get("myid")}).submit();
    }
    
    /**
     * 取可用资金
     * @param servletcontext
     * @param myid
     * @return 
     */
    public static BigDecimal getAvailableFunds(ServletContext servletcontext,String myid){
        // Any failure is swallowed, including a value BigDecimal cannot parse. Both that case and
        // a missing row yield zero, so callers cannot tell an unknown user from one with no funds.
        try{
            UserList entity = new UserList(servletcontext);
            if(entity.select("availablefunds").where("myid=?", new String[]{myid}).get_first_rows()){
                return new BigDecimal(entity.get("availablefunds"));
            }
        }catch(Exception e){}
        return BigDecimal.ZERO;
    }
    
    public static void IsLogin(HttpServletRequest request, HttpServletResponse response) throws Exception{
        CookieHelper cookie = new CookieHelper(request, response);
        // Only the encrypted myid cookie counts as logged in. After the redirect the method
        // returns normally, so whether the rest of the page runs is up to the caller.
        if(cookie.EncryptGet("myid")==null){
            response.sendRedirect("/login.jsp");
            response.flushBuffer();
        }
    }

    @Override
    public UserList getEntity(String myid) throws Exception {
        // Loads the row into this instance and returns it. The boolean from get_first_rows is
        // dropped, so an unknown myid still returns this instance without a row.
        this.where("myid=?", new String[]{myid}).get_first_rows();
        return this;
    }
}
