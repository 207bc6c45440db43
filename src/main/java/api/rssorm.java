/*
 * Generates a JavaScript file that describes the database. For each table it writes a comment line
 * holding the table comment, then an RssORM entry that maps each column to its default value. A
 * final RssORM Tables entry maps each PascalCase name to itself. The text is written to
 * js/rssorm.js under the web root.
 */
package api;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.Core.StringExtend;
import ObsaLin.DAL.SqlHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rssorm"})
public class rssorm extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        SqlHelper tables = new SqlHelper(req.pageContext, "");
        tables.getTables();
        StringBuilder sb = new StringBuilder();
        DictionaryExtend tabledict = new DictionaryExtend();
        while(tables.for_in_rows()){
            String name = StringExtend.PascalCase(tables.get("Name"));
            sb.append("//").append(tables.get("Comment")).append("\n");
            sb.append("RssORM[\"").append(name).append("\"]=");
            tabledict.keyvalue(name, name);
            // column defaults of this table
            SqlHelper db = new SqlHelper(req.pageContext, tables.get("Name"));
            db.tablename = tables.get("Name");
            db.getSchema();
            DictionaryExtend ormdict = new DictionaryExtend();
            while(db.for_in_rows()){
                // Each schema row is one column, with Field as the key and Default as its value,
                // so a table with columns id and name yields a two-key object.
                ormdict.keyvalue(db.get("Field"), db.get("Default"));
            }
            sb.append(ormdict.toJson());
            sb.append("\n");
        }
        sb.append("RssORM[\"Tables\"]=").append(tabledict.toJson()).append("\n");

        FileExtend.Write(DirectoryExtend.Root(req.request) + "\\js\\rssorm.js", sb.toString());

    }
}
