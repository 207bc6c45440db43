/*
 * Maps the table of software releases. Each row has a numeric version, a download address and
 * notes.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 软件升级列表
 */
public class SoftGradeList extends MySqlHelper {

    public SoftGradeList(PageContext pageContext) {
        super(pageContext, "soft_grade_list");
    }

    @Override
    public void create() throws Exception {
        // version is numeric and indexed, so the latest release can be found by comparing numbers
        // instead of strings.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`name` varchar(50) default null comment '版本名称',"
                + "`version` int(10) unsigned default null comment '版本号（数字，与客户端传入的name比较）',"
                + "`url` varchar(500) default null comment '下载地址',"
                + "`description` varchar(1000) default null comment '升级说明',"
                + "`shijian` int(10) unsigned default null comment '发布时间',"
                + "primary key (`id`),"
                + "key `version` (`version`)", "软件升级列表");
    }
}
