/*
 * Links third-party login accounts to local users. reg upserts the account row by openid and then
 * makes sure the row points at a user_list row. When no myid is linked, it creates a user and
 * writes the new myid back; otherwise it loads the linked user. The returned UserList instance
 * carries that user's values plus the openid.
 */
package ObsaLin.MySql.User;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.StringExtend;
import ObsaLin.DAL.MySqlHelper;

import java.util.UUID;

import javax.servlet.jsp.PageContext;

public class UserOpenAccount extends MySqlHelper {

    public UserOpenAccount(PageContext pagecontext) {
        super(pagecontext, "user_open_account");
    }

    /**
     * Codes stored in the sourceid column. getValue returns the number; for example, qq gives 2.
     */
    public enum sourceid {

        weixin(1), //微信
        qq(2), //腾讯QQ
        weibo(3), //新浪微博
        wxopen(4); //微信开放平台

        private final int value;

        private sourceid(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void create() throws Exception {
        super.create(
                "`id` int(10) unsigned not null auto_increment,"
                + "`sourceid` tinyint(3) unsigned default null comment '1、微信',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`openid` varchar(100) default null comment '第三方平台用户唯一标识',"
                + "`nickname` varchar(50) default null comment '第三方平台用户昵称',"
                + "`avatar` varchar(500) default null comment '第三方平台用户头像',"
                + "`sex` tinyint(3) unsigned default null comment '0、未设置；1、男；2、女',"
                + "`country` varchar(50) default null comment '国家',"
                + "`province` varchar(50) default null comment '省份',"
                + "`city` varchar(50) default null comment '城市',"
                + "`shijian` int(10) unsigned default null comment '增加时间 ',"
                + "`unionid` varchar(50) default null,"
                + "primary key (`id`),"
                + "key `openid` (`openid`),"
                + "key `myid` (`myid`)",
                "用户第三方平台账号系统");
    }

    /**
     * 注册第三方用户
     *
     * @param req
     * @return
     * @throws java.lang.Exception
     */
    public static DictionaryExtend reg(HttpRequestHelper req) throws Exception {
        //过滤掉昵称中非法字符
        req.keyvalue("nickname", req.get("nickname").replaceAll("[^\\-\\w\u4E00-\\u9FA5]", ""));
        // The filter keeps hyphens, word characters and the range U+4E00 to U+9FA5, so "Tom! 1"
        // becomes "Tom1". A name with nothing left falls back to 匿名.
        if (req.get("nickname").isEmpty()) {
            req.keyvalue("nickname", "匿名");
        }
        UserOpenAccount entity = new UserOpenAccount(req.pageContext);
        // A new openid is inserted with all fields, and its auto id is stored back under id, which
        // the account number below needs. A known openid changes only profile fields and the
        // timestamp, keeping sourceid, sex and the linked myid.
        if (!entity.select("id,myid,openid").where("openid=?", new String[]{req.get("openid")}).get_first_rows()) {
            entity.keyvalue("sourceid", req.get("sourceid")).
                    keyvalue("myid", req.get("myid")).
                    keyvalue("openid", req.get("openid")).
                    keyvalue("nickname", req.get("nickname")).
                    keyvalue("avatar", req.get("avatar")).
                    keyvalue("sex", req.get("sex")).
                    keyvalue("country", req.get("country")).
                    keyvalue("city", req.get("city")).
                    keyvalue("province", req.get("province")).timestamp();
            entity.append().submit();
            entity.keyvalue("id", entity.autoid);
        } else {
            entity.keyvalue("nickname", req.get("nickname")).
                    keyvalue("avatar", req.get("avatar")).
                    keyvalue("country", req.get("country")).
                    keyvalue("city", req.get("city")).
                    keyvalue("province", req.get("province")).timestamp();
            entity.update().where("openid=?", new String[]{req.get("openid")}).submit();
        }
        UserList user = new UserList(req.pageContext);
        // For a new row, myid here is the one passed in the request; for a known row it is the
        // fetched one. An empty value means no local user is linked yet.
        if (entity.get("myid").isEmpty()) {
            // The generated account is "90" followed by the open-account id padded to nine
            // characters by PadLeft. pwd gets the hash of a random UUID rather than a chosen
            // password.
            user.keyvalue("account", "90" + StringExtend.PadLeft(entity.get("id"), 9)).
                    keyvalue("pwd", Encrypt.Md532(UUID.randomUUID().toString())).
                    keyvalue("nickname", req.get("nickname")).
                    keyvalue("sex", req.get("sex")).
                    keyvalue("avatar", req.get("avatar"));
            user.append().submit();
            user.keyvalue("myid", user.autoid);
            // id is removed so that the update writes only myid to the open-account row.
            entity.remove(new String[]{"id"}).
                    keyvalue("myid", user.autoid);
            entity.update().where("openid=?", new String[]{req.get("openid")}).submit();
        } else {
            // Loads every column of the already linked user.
            user.select().where("myid=?", new String[]{entity.get("myid")}).get_first_rows();
        }
        // openid is added to the user's values, so the caller gets both identities from one
        // object.
        user.keyvalue("openid", req.get("openid"));
        return user;
    }
}
