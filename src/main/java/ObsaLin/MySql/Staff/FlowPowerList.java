/*
 * Manages flow_power_list, a classify-style tree of flow permissions with an extra offsetid
 * column. It can write id, name, pid and offsetid into data/flowpower.js as dictdata["flowpower"].
 * createquerykey finds the lowest free 18-character querykey among the children of a given pid.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.JsonExtend;
import ObsaLin.Core.StringExtend;
import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

//用于流程的权限配置表
public class FlowPowerList extends MySqlHelper{

    public FlowPowerList(PageContext _pageContext) {
        super(_pageContext, "flow_power_list");
    }

    @Override
    public void create() throws Exception {
        super.createclassify("流程权限配置表");
        // Runs after createclassify because the ALTER needs the base table to exist.
        alter("add offsetid smallint(5) not null comment '权限说明'");
    }

    @Override
    public  void createclassifyjson(String tpath){
        try {
            // The guard line lets several generated scripts share one dictdata object instead of
            // each replacing it.
            StringBuilder json=new StringBuilder("if(!window.dictdata)\n var dictdata={};\n");
            select("id,name,pid,offsetid").query();
            json.append("dictdata[\"flowpower\"]=").append(JsonExtend.toKeyArray(result,0)).append("\n");
            FileExtend.Write(DirectoryExtend.Root( pageContext.getRequest())+"/data/flowpower.js", json.toString());
        } catch (Exception ex) {
            Logger.getLogger(FlowPowerList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public  void createclassifyjson(){
        createclassifyjson("");
    }

    public String createquerykey() throws Exception {
        Long querykey = 1L;
        if(!has("pid"))keyvalue("pid",0);
        select();
        // A non-numeric pid throws NumberFormatException here, before any SQL is built.
        long pid = Long.parseLong(get("pid"));
        sql = "select querykey from flow_power_list where id=" + pid;
        if (get_first_rows()) {
            // Trailing zeros are stripped from the parent's key and one digit is appended. For
            // example, "120000000000000000" becomes 12, and the first child candidate is 121.
            querykey = Long.parseLong(get("querykey").replaceAll("0+$", ""));
            querykey = querykey * 10 + 1;
        }
        // querykey stays 1 only when no parent row was found. A non-zero pid that matches nothing
        // is therefore rejected, while pid 0 starts top-level keys at 1.
        if (!get("pid").equals("0") && querykey == 1) {
            throw new Exception("无此ID，如果是顶级ID应该为0");
        }
        sql = "select querykey from flow_power_list where pid=" + pid + " order by querykey asc";
        query();
        String tmp=StringExtend.PadRight(querykey + "", 18);
        // Walks the siblings in ascending order and returns the first candidate that differs from
        // the current row, which fills the lowest gap. Siblings 121, 122 and 124 yield 123; with
        // no gap the loop ends one past the last sibling.
        while(for_in_rows()){
            if(!get("querykey").equals(tmp))return tmp;
            tmp=StringExtend.PadRight(++querykey + "", 18);
        }
        return tmp;
    }
}
