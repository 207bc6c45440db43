/*
 * Installs the database schema. After a guard on rss_db_username, request calls create() on a
 * fixed sequence of SqlHelper entities through one reused variable, each built from the request's
 * pageContext. Two rows are seeded: a first user right after the user table is created, and a
 * staff row for myid 1 right after the staff table. Each insert therefore depends on coming after
 * its own table's create. An exception from any create or from the user insert stops the run with
 * the earlier tables already in place, while a failing staff insert is swallowed.
 */
package setup;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.DAL.SqlHelper;
import ObsaLin.MySql.AppConfig;
import ObsaLin.MySql.AreaList;
import ObsaLin.MySql.BankList;
import ObsaLin.MySql.CapitalFlowList;
import ObsaLin.MySql.CurrencyTokenList;
import ObsaLin.MySql.DictClassifyList;
import ObsaLin.MySql.DictList;
import ObsaLin.MySql.DictListView;
import ObsaLin.MySql.EmailSendList;
import ObsaLin.MySql.FeedBackClassifyList;
import ObsaLin.MySql.FeedBackList;
import ObsaLin.MySql.Fund.CapitalFlowListView;
import ObsaLin.MySql.Fund.CapitalFreezeList;
import ObsaLin.MySql.Fund.RechargeList;
import ObsaLin.MySql.Fund.RechargeListView;
import ObsaLin.MySql.Fund.WithdrawList;
import ObsaLin.MySql.Fund.WithdrawListView;
import ObsaLin.MySql.IosDeviceList;
import ObsaLin.MySql.KeyWordFilterList;
import ObsaLin.MySql.LogisticsList;
import ObsaLin.MySql.MessageList;
import ObsaLin.MySql.MessageReadList;
import ObsaLin.MySql.MessageReadListView;
import ObsaLin.MySql.NationalityList;
import ObsaLin.MySql.Order.OrderDetailList;
import ObsaLin.MySql.Order.OrderDiscountList;
import ObsaLin.MySql.Order.OrderDivideList;
import ObsaLin.MySql.Order.OrderEventList;
import ObsaLin.MySql.Order.OrderList;
import ObsaLin.MySql.Order.OrderListView;
import ObsaLin.MySql.Order.OrderPayLogList;
import ObsaLin.MySql.Order.OrderRefundList;
import ObsaLin.MySql.RssCodeList;
import ObsaLin.MySql.RssErrLogList;
import ObsaLin.MySql.RssErrLogTraceList;
import ObsaLin.MySql.RssModuleList;
import ObsaLin.MySql.SmsSendList;
import ObsaLin.MySql.SoftGradeList;
import ObsaLin.MySql.Staff.FlowPowerList;
import ObsaLin.MySql.Staff.StaffDepartMentList;
import ObsaLin.MySql.Staff.StaffList;
import ObsaLin.MySql.Staff.StaffListView;
import ObsaLin.MySql.Staff.StaffPositionList;
import ObsaLin.MySql.Staff.StaffPowerGroupList;
import ObsaLin.MySql.Staff.StaffPowerList;
import ObsaLin.MySql.Staff.UserStaffPowerListView;
import ObsaLin.MySql.User.UserAddrList;
import ObsaLin.MySql.User.UserAttentionList;
import ObsaLin.MySql.User.UserAttentionListView;
import ObsaLin.MySql.User.UserBankList;
import ObsaLin.MySql.User.UserBankListView;
import ObsaLin.MySql.User.UserCertList;
import ObsaLin.MySql.User.UserClassifyList;
import ObsaLin.MySql.User.UserDynamicList;
import ObsaLin.MySql.User.UserInviteList;
import ObsaLin.MySql.User.UserList;
import ObsaLin.MySql.User.UserMessageList;
import ObsaLin.MySql.User.UserMessageReadList;
import ObsaLin.MySql.User.UserOpenAccount;
import ObsaLin.MySql.User.UserOpenAccountView;
import ObsaLin.MySql.WareHouseList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/setup/webcore" })
public class webcore extends ServletRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		super.request(req);
		// The value is read with getParams rather than get. If it still equals rssframe, a message
		// asking the user to set the database connection details again before installing is
		// printed, and the method returns before any table is created.
		if (req.getParams("rss_db_username").equals("rssframe")) {
			req.print("请重新设置数据库链接信息后在安装");
			return;
		}
		// The variable is typed as SqlHelper so that each entity class can be assigned to it in
		// turn. Where a table with the same base name exists, each View entity is created after
		// that table, for example WithdrawList before WithdrawListView.
		SqlHelper entity = new RssModuleList(req.pageContext);
		entity.create();
		entity = new AppConfig(req.pageContext);
		entity.create();
		entity = new EmailSendList(req.pageContext);
		entity.create();
		entity = new SmsSendList(req.pageContext);
		entity.create();

		entity = new RssCodeList(req.pageContext);
		entity.create();
		entity = new RssErrLogList(req.pageContext);
		entity.create();
		entity = new RssErrLogTraceList(req.pageContext);
		entity.create();

		entity = new NationalityList(req.pageContext);
		entity.create();
		entity = new SoftGradeList(req.pageContext);
		entity.create();
		entity = new UserAddrList(req.pageContext);
		entity.create();
		entity = new AreaList(req.pageContext);
		entity.create();
		entity = new LogisticsList(req.pageContext);
		entity.create();
		entity = new WareHouseList(req.pageContext);
		entity.create();
		entity = new KeyWordFilterList(req.pageContext);
		entity.create();
		entity = new IosDeviceList(req.pageContext);
		entity.create();
		entity = new UserList(req.pageContext);
		entity.create();
		// 初始管理员账号
		entity.keyvalue("account", "10000000000").keyvalue("pwd", Encrypt.Md532("10000000000" + "CHANGE_ME_PASSWORD")).keyvalue("realname", "张三").keyvalue("nickname", "示例企业").keyvalue("email", "admin@mail.example").keyvalue("sex", "1").timestamp();
		// The stored pwd is the Md532 digest of the account string followed by the password, not
		// of the password alone. timestamp() is chained on before the row is appended.
		entity.append().submit();
		// Reassigning the variable to a new instance keeps the key-values set for the user insert
		// out of later entities.
		entity = new UserClassifyList(req.pageContext);
		entity.create();
		entity = new UserOpenAccount(req.pageContext);
		entity.create();
		entity = new UserOpenAccountView(req.pageContext);
		entity.create();
		entity = new UserAttentionList(req.pageContext);
		entity.create();
		entity = new UserAttentionListView(req.pageContext);
		entity.create();
		entity = new UserDynamicList(req.pageContext);
		entity.create();
		entity = new UserCertList(req.pageContext);
		entity.create();
		entity = new BankList(req.pageContext);
		entity.create();
		entity = new UserBankList(req.pageContext);
		entity.create();
		entity = new UserBankListView(req.pageContext);
		entity.create();
		entity = new UserInviteList(req.pageContext);
		entity.create();
		entity = new StaffList(req.pageContext);
		entity.create();

		// Unlike the user insert, this staff insert sits in a try with an empty catch, so if it
		// fails, table creation simply continues. powerlist is stored as the given comma-separated
		// list of four numbers.
		try {
			entity.keyvalue("myid", "1").keyvalue("powerlist", "9007199254740991,9007199254740991,9007199254740991,9007199254736896").timestamp();
			entity.append().submit();
		} catch (Exception ex) {

		}
		// From here on, entities only get create(); no further rows are seeded.
		entity = new StaffListView(req.pageContext);
		entity.create();
		entity = new StaffPowerList(req.pageContext);
		entity.create();
		entity = new StaffPowerGroupList(req.pageContext);
		entity.create();
		entity = new StaffDepartMentList(req.pageContext);
		entity.create();
		entity = new StaffPositionList(req.pageContext);
		entity.create();
		entity = new UserStaffPowerListView(req.pageContext);
		entity.create();
		entity = new FlowPowerList(req.pageContext);
		entity.create();

		entity = new DictList(req.pageContext);
		entity.create();
		entity = new DictClassifyList(req.pageContext);
		entity.create();
		entity = new DictListView(req.pageContext);
		entity.create();
		// Fund tables: CapitalFlow, Recharge and Withdraw each have their List created just before
		// their ListView, and CapitalFreezeList has no view in this list.
		entity = new CapitalFlowList(req.pageContext);
		entity.create();
		entity = new CapitalFlowListView(req.pageContext);
		entity.create();
		entity = new CapitalFreezeList(req.pageContext);
		entity.create();
		entity = new RechargeList(req.pageContext);
		entity.create();
		entity = new RechargeListView(req.pageContext);
		entity.create();
		entity = new WithdrawList(req.pageContext);
		entity.create();
		entity = new WithdrawListView(req.pageContext);
		entity.create();
		entity = new FeedBackList(req.pageContext);
		entity.create();
		entity = new FeedBackClassifyList(req.pageContext);
		entity.create();

		entity = new UserMessageList(req.pageContext);
		entity.create();
		entity = new UserMessageReadList(req.pageContext);
		entity.create();
		
		// MessageReadListView comes after both MessageList and MessageReadList.
		entity = new MessageList(req.pageContext);
		entity.create();
		entity = new MessageReadList(req.pageContext);
		entity.create();
		entity = new MessageReadListView(req.pageContext);
		entity.create();

		// OrderListView is created after OrderList, OrderDetailList and OrderPayLogList.
		entity = new OrderList(req.pageContext);
		entity.create();
		entity = new OrderDetailList(req.pageContext);
		entity.create();
		entity = new OrderPayLogList(req.pageContext);
		entity.create();
		entity = new OrderListView(req.pageContext);
		entity.create();

		entity = new OrderDivideList(req.pageContext);
		entity.create();

		entity = new OrderDiscountList(req.pageContext);
		entity.create();

		entity = new OrderEventList(req.pageContext);
		entity.create();
		entity = new CurrencyTokenList(req.pageContext);
		entity.create();
		// OrderRefundList is the last table created. After the guard branch, this method prints
		// nothing itself on success.
		entity = new OrderRefundList(req.pageContext);
		entity.create();

	}

}
