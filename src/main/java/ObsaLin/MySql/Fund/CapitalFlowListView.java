/*
 * Defines the read-only view capital_flow_list_view, which puts each capital flow row beside the
 * account, real name and nickname of its owner.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class CapitalFlowListView extends MySqlHelper{
    public CapitalFlowListView(PageContext pageContext) {
        super(pageContext, "capital_flow_list_view");
    }
     
    @Override
    public void create() throws Exception {
        // The inner join on myid drops any flow row whose myid has no user_list row, so the view
        // can hold fewer rows than capital_flow_list.
        super.createview("select `capital_flow_list`.`id` AS `id`,`capital_flow_list`.`myid` AS `myid`,`capital_flow_list`.`typeid` AS `typeid`,`capital_flow_list`.`fee` AS `fee`,"
                + "`capital_flow_list`.`summary` AS `summary`,`capital_flow_list`.`shijian` AS `shijian`,`capital_flow_list`.`bizid` AS `bizid`,`capital_flow_list`.`relationid` AS `relationid`,"
                + "`user_list`.`account` AS `account`,`user_list`.`realname` AS `realname`,`user_list`.`nickname` AS `nickname`"
                + " from (`capital_flow_list` join `user_list` on((`capital_flow_list`.`myid` = `user_list`.`myid`)))");
    }
    
}
