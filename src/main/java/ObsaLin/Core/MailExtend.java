/*
 * Sends one plain-text UTF-8 mail to the addresses in to, with title as the subject and matter as
 * the body. The SMTP host, port and sender come from context parameters. After sending, it records
 * the mail as a row in email_send_list. The row is written only after Transport.send returns, so a
 * failed send throws before anything is recorded.
 */
package ObsaLin.Core;

import ObsaLin.MySql.EmailSendList;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 邮件发送（SMTP 服务器见 rss_smtp_host、rss_smtp_port、rss_smtp_from），并记入 email_send_list
 */
public class MailExtend {

    public String title = "";
    public String matter = "";
    public String to = "";

    private final HttpRequestHelper req;

    public MailExtend(HttpRequestHelper req) {
        this.req = req;
    }

    public void Send() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", req.getParams("rss_smtp_host"));
        props.put("mail.smtp.port", req.getParams("rss_smtp_port"));
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(req.getParams("rss_smtp_from")));
        // InternetAddress.parse accepts a comma-separated list, so to may hold several recipients;
        // the log row stores the same text.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(title, "UTF-8");
        message.setText(matter, "UTF-8");
        Transport.send(message);

        EmailSendList log = new EmailSendList(req.pageContext);
        // myid is fixed at "0", and timestamp adds the shijian column.
        log.keyvalue("myid", "0").keyvalue("email", to).keyvalue("title", title).keyvalue("matter", matter).timestamp();
        log.append().submit();
    }
}
