// Stands in for the app's backend: the endpoints it calls, each reading and changing StubServer's state.
package server;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.util.stream.Collectors.toList;

import server.StubServer.Answer;
import server.StubServer.Part;
import server.StubServer.Req;

final class Api {
   static final int PAGE = 10;
   static final String[] BILL_COLS = {"", "增值税专用发票", "增值税普通发票", "通用机打发票", "增值税电子普通发票"};
   static final String[] BUYERS = {"", "企业", "个人"};

   private final StubServer s;
   private final Random random = new Random();
   private final Map<String, String> pending = new LinkedHashMap<>();
   private final List<String> verified = new ArrayList<>();

   Api(StubServer s) { this.s = s; }

   void register() {
      s.open("Login/SendMessageCode", r -> {
         String phone = r.p("Phone");
         check(phone.matches("1\\d{10}"), "请输入正确的手机号");
         check(!r.p("Type").equals("0") || user(phone) != null, "该手机号未注册");
         String code = String.format("%06d", random.nextInt(1000000));
         pending.put(phone, code);
         s.sms(phone, code);
         return done("验证码已发送");
      });
      s.open("Login/Login", r -> {
         code(r.p("Mobile"), r.p("Code"));
         JsonObject u = user(r.p("Mobile"));
         if (u == null) {
            u = add("users", obj("Mobile", r.p("Mobile"), "WCName", "", "Wid", 0,
                  "SignKey", UUID.randomUUID().toString().replace("-", "")));
         }
         return one(pick(u, "ID", "Mobile", "WCName", "Wid", "SignKey"));
      });
      s.on("Login/CheckPhoneCode", r -> {
         check(r.p("Phone").equals(str(r.user, "Mobile")), "请输入当前绑定的手机号");
         code(r.p("Phone"), r.p("Code"));
         verified.add(r.p("Phone"));
         return done("验证成功");
      });
      s.on("Login/UpdatePhone", r -> {
         String phone = str(r.user, "Mobile"), newPhone = r.p("NewPhone");
         check(r.p("Phone").equals(phone) && verified.contains(phone), "请先验证原手机号");
         check(user(newPhone) == null, "该手机号已被绑定");
         code(newPhone, r.p("Code"));
         verified.remove(phone);
         r.user.addProperty("Mobile", newPhone);
         return done("手机号更换成功");
      });
      s.open("pub/MobileEditPass.ashx", r -> {
         JsonObject u = user(r.p("Phone"));
         check(u != null, "该手机号未注册");
         check(r.p("NewPass").length() >= 6, "请输入6位以上密码");
         code(r.p("Phone"), r.p("Code"));
         u.addProperty("_pass", StubServer.md5(r.p("NewPass")));
         return done("密码修改成功");
      });
      s.on("pub/MobileModifyPass.ashx", r -> {
         check(StubServer.md5(r.p("OldPass")).equals(str(r.user, "_pass")), "原密码错误");
         check(r.p("NewPass").length() >= 6, "请输入6位以上密码");
         r.user.addProperty("_pass", StubServer.md5(r.p("NewPass")));
         return done("密码修改成功");
      });

      s.open("Home/GetBanner", r -> s.list("banners"));
      s.on("Home/GetLawyerList", r -> {
         List<JsonObject> firms = mine("lawfirms", r);
         check(!firms.isEmpty(), "暂无数据");
         return firms;
      });
      s.open("Home/CheckLastestAppVersion", r -> {
         JsonObject latest = null;
         for (JsonObject v : where("versions", v -> str(v, "Type").equals(r.p("Type")))) {
            if (latest == null || newer(str(v, "Number"), str(latest, "Number"))) { latest = v; }
         }
         if (latest != null && newer(str(latest, "Number"), r.p("Number"))) {
            return new Answer(3, "发现新版本" + str(latest, "Number"), latest);
         }
         return done("已是最新版本");
      });

      s.open("Order/GetProductList", r -> s.list("products"));
      s.on("Order/GetOrderStat", r -> orderStats(r, true));
      s.open("Order/GetOrderStat2", r -> orderStats(r, false));
      s.on("Order/GetOrderList", r -> page(mine("orders", r).stream()
            .filter(o -> r.p("Stat").matches("0?") || str(o, "Stat").equals(r.p("Stat")))
            .map(this::order).collect(toList()), r));
      s.on("Order/IsOrderPay", r -> {
         JsonObject p = product(r.p("Pid"));
         return obj("IsPay", n(p, "IsPay"), "LawyerName", str(p, "_lawyer"), "Price", num(p, "Price"));
      });
      s.on("Order/AddOrder", r -> {
         JsonObject p = product(r.p("Pid"));
         check(r.has("Mark"), "需求描述不能为空");
         boolean pay = num(p, "IsPay") == 1;
         JsonObject o = add("orders", obj("_u", r.uid(), "Pid", n(p, "ID"), "Stat", pay ? 1 : 2, "IsPay", 0,
               "PayType", "", "PayTime", "", "Mark", r.p("Mark"), "AddTime", now(), "EndTime", "", "Lever", 0,
               "LeverMark", "", "Price", num(p, "Price"), "unit", str(p, "unit"), "LawyerName", str(p, "_lawyer"),
               "ProName", str(p, "Title"), "ProImage", str(p, "Img")));
         o.addProperty("Number", now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", n(o, "ID")));
         for (Part f : r.files) {
            add("orderFiles", obj("_o", n(o, "ID"), "Type", 1, "Title", f.name, "FilePath", s.store(f),
                  "FileType", f.name.replaceAll(".*\\.", "")));
         }
         return order(o);
      });
      s.on("AliPay/GetPage", r -> {
         JsonObject o = mineGet("orders", r, r.p("Oid"));
         check(num(o, "Stat") == 1, "该订单无需支付");
         String biz = String.format("{\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\",\"subject\":\"%s\"}",
               str(o, "Number"), num(o, "Price"), str(o, "ProName"));
         String text = "app_id=2021000000000001&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
               + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
         // For sign_type=RSA2, Alipay expects sign to be an SHA256withRSA signature; this stub
         // puts the MD5 hex of the text there instead, and app_id is a fixed value.
         return text + "&sign=" + StubServer.md5(text);
      });
      s.on("Order/GetOrderDetail", r -> order(mineGet("orders", r, r.p("Oid"))));
      s.on("Order/CloseOrder", r -> {
         JsonObject o = mineGet("orders", r, r.p("Oid"));
         check(num(order(o), "CloseBtn") == 1, "该订单不能取消");
         put(o, "Stat", 4, "EndTime", now());
         return done("订单已取消");
      });
      s.on("Order/GetOrderFiles", r -> {
         String oid = str(mineGet("orders", r, r.p("Oid")), "ID");
         return where("orderFiles", f -> str(f, "_o").equals(oid) && str(f, "Type").equals(r.p("Type")));
      });
      s.on("Order/AddOrderLever", r -> {
         JsonObject o = mineGet("orders", r, r.p("Oid"));
         check(num(order(o), "PjBtn") == 1, "该订单不能评价");
         put(o, "Lever", Math.max(1, Math.min(5, r.i("Lever"))), "LeverMark", r.p("LeverMark"));
         return done("评价成功");
      });

      s.on("Case/GetCaseList", r -> mine("cases", r).stream().filter(c -> {
         switch (r.p("Type")) {
            case "1": return num(c, "SPrice") < num(c, "Price");
            case "2": return num(c, "SPrice") > 0;
            case "3": return where("evaluations", e -> str(e, "CaseId").equals(str(c, "ID"))).isEmpty();
            default: return true;
         }
      }).collect(toList()));
      s.on("Case/GetCaseDetail", r -> mineGet("cases", r, r.p("CaseId")));
      String[][] caseLists = {{"Job/GetCaseZhenChaList", "zhencha"}, {"Job/GetCaseJianChaList", "jiancha"},
            {"Job/GetCaseBillList", "bills"}, {"Job/GetCaseFinanceList", "finance"}, {"Job/GetList", "joblogs"},
            {"Job/GetJobList", "schedules"}, {"Job/GetCourtList", "courts"}, {"Job/GetCaseTuiList", "tuifei"}};
      for (String[] list : caseLists) {
         s.on(list[0], r -> mine(list[1], r).stream()
               .filter(o -> !r.has("CaseId") || str(o, "CaseId").equals(r.p("CaseId"))).collect(toList()));
      }

      s.on("Finance/GetKpType", r -> s.list("kpTypes"));
      s.on("CaseOperate/ApplyBill", r -> {
         JsonObject b = r.has("ID") ? mineGet("bills", r, r.p("ID"))
               : obj("_u", r.uid(), "Stat", "n", "StatName", "待开票", "Addtime", now(), "BillNums", "", "BillTime", "",
               "BillMake", "", "WlCompany", "", "WlNum", "", "EBillPath", "", "FilePath", "", "CaseId", "", "CaseNowPrice", 0);
         check(str(b, "Stat").equalsIgnoreCase("n"), "该发票已处理，不能修改");
         check(r.has("BTitle"), "发票抬头不能为空");
         check(dbl(r.p("Price")) > 0, "请输入正确的开票金额");
         JsonObject kp = first(where("kpTypes", k -> str(k, "Tid").equals(r.p("BillType"))));
         check(kp != null, "开票项目不存在");
         int cols = r.i("BillCols"), buyer = r.i("BComType");
         check(cols > 0 && cols < BILL_COLS.length && buyer > 0 && buyer < BUYERS.length, "发票类型不正确");
         if (r.has("CaseId")) {
            JsonObject c = mineGet("cases", r, r.p("CaseId"));
            put(b, "CaseId", str(c, "ID"), "CaseNowPrice", num(c, "SPrice"), "Cid", r.i("Cid"));
         }
         for (String k : new String[]{"BTitle", "SwNums", "BankName", "BankNums", "RegionAddress", "RegionPhone",
               "LxRen", "LxPhone", "Address", "Make"}) { b.addProperty(k, r.p(k)); }
         put(b, "Price", dbl(r.p("Price")), "BillType", r.i("BillType"), "BillTypeName", str(kp, "Title"),
               "BillCols", cols, "BillColsName", BILL_COLS[cols], "BComType", buyer, "BComTypeName", BUYERS[buyer]);
         if (!r.files.isEmpty()) { b.addProperty("FilePath", s.store(r.files.get(0))); }
         if (!b.has("ID")) { add("bills", b); }
         return done("提交成功");
      });
      s.on("Finance/GetMyBill", r -> {
         List<JsonObject> bills = mine("bills", r);
         return obj("S", bills.stream().mapToDouble(b -> num(b, "Price")).sum(), "BillsNew", page(bills, r));
      });
      s.on("Finance/GetBillModel", r -> mineGet("bills", r, r.p("ID")));
      s.on("Finance/DelBill", r -> delete("bills", r, "ID", b -> str(b, "Stat").equalsIgnoreCase("n")));
      s.on("Finance/SetFinancePZ", r -> {
         JsonObject c = mineGet("cases", r, r.p("CaseId"));
         check(dbl(r.p("Price")) > 0, "请输入正确的支付金额");
         check(r.has("PayTime"), "请选择支付时间");
         check(!r.files.isEmpty(), "请上传支付凭证");
         add("casePays", obj("_u", r.uid(), "CaseId", str(c, "ID"), "Stat", 0, "StatName", "待审核",
               "PayTime", day(r.p("PayTime")), "PayTimeTxt", day(r.p("PayTime")), "AddTime", now(), "AddTimeTxt", now(),
               "Price", dbl(r.p("Price")), "Des", r.p("Des"), "Des2", "", "FilePath", s.store(r.files.get(0))));
         return done("提交成功");
      });
      s.on("Finance/CaseFinancePZ", r -> page(dated(mine("casePays", r), "PayTime", r), r));
      s.on("Finance/DelFinancePZ", r -> delete("casePays", r, "ID", p -> num(p, "Stat") == 0));
      s.on("Finance/SetCaseLessen", r -> {
         JsonObject c = mineGet("cases", r, r.p("CaseId"));
         check(r.has("Des"), "请尽量详细地描述减免原因");
         check(!r.has("Price") || dbl(r.p("Price")) > 0, "请输入正确的减免金额");
         add("lessens", obj("_u", r.uid(), "CaseId", str(c, "ID"), "Stat", 0, "StatName", "待审批", "Des", r.p("Des"),
               "Des2", "", "Price", dbl(r.p("Price")), "AddTimeTxt", now(),
               "FilePath", r.files.isEmpty() ? "" : s.store(r.files.get(0))));
         return done("提交成功");
      });
      s.on("Finance/CaseLessenList", r -> page(dated(mine("lessens", r), "AddTimeTxt", r), r));
      s.on("Finance/DelCaseLessen", r -> delete("lessens", r, "ID", l -> num(l, "Stat") == 0));

      s.on("ZYPingJial/GetList", r -> pageOrNone(mine("evaluations", r), r));
      s.on("ZYPingJial/GetPingJiaDetail", r -> mineGet("evaluations", r, r.p("Pid")));
      s.on("ZYPingJial/GetZY_PjItem", r -> s.list("pjItems"));
      s.on("ZYPingJial/Add", r -> {
         JsonObject c = mineGet("cases", r, r.p("CaseId"));
         JsonArray items = new JsonArray();
         int total = 0;
         for (JsonElement e : JsonParser.parseString(r.p("Content").isEmpty() ? "[]" : r.p("Content")).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = s.find("pjItems", str(in, "ItemId"));
            check(item != null, "评价项目不存在");
            int stars = Math.max(0, Math.min(n(item, "Number"), n(in, "Number")));
            total += stars;
            items.add(obj("ID", n(item, "ID"), "Title", str(item, "Title"), "Number", stars,
                  "SumNumber", n(item, "Number"), "Remark", str(in, "Remark")));
         }
         check(items.size() > 0, "请对各项进行评价");
         add("evaluations", obj("_u", r.uid(), "_lawyer", r.p("LaywerId"), "CustomName", str(r.user, "WCName"),
               "CaseId", str(c, "ID"), "LawyerName", str(c, "ZBLS"), "Number", total, "AddTime", now(), "ItemList", items));
         return done("评价成功");
      });

      s.on("ZYOfficial/GetList", r -> pageOrNone(mine("docs", r).stream()
            .filter(d -> !r.has("Stat") || str(d, "Stat").equals(r.p("Stat"))).collect(toList()), r));
      s.on("ZYOfficial/GetZYOfficialDetail", r -> {
         JsonObject d = mineGet("docs", r, r.p("Fid"));
         d.addProperty("Stat", 1);
         return d;
      });

      s.on("Suggest/GetSuggestList", r -> page(mine("suggestions", r).stream().map(this::suggestion)
            .collect(toList()), r));
      s.on("Suggest/AddSuggest", r -> {
         String des = r.p("Des");
         check(!des.isEmpty(), "请您详细描述问题内容");
         String caseId = r.has("CaseId") ? str(mineGet("cases", r, r.p("CaseId")), "ID") : "";
         add("suggestions", obj("_u", r.uid(), "CaseId", caseId, "Title", des.length() > 20 ? des.substring(0, 20) + "…" : des,
               "Mobile", r.p("Mobile"), "Des", des, "CustName", r.p("CustName"), "CStat", 1, "AddTime", now(),
               "FileList", stored(r), "children", new JsonArray()));
         return done("提交成功");
      });
      s.on("Suggest/GetSuggestDetail", r -> {
         JsonObject sg = mineGet("suggestions", r, r.p("Fid"));
         sg.addProperty("CStat", 1);
         return suggestion(sg);
      });
      s.on("Suggest/AddReply", r -> {
         JsonObject sg = mineGet("suggestions", r, r.p("Fid"));
         check(r.has("Des") || !r.files.isEmpty(), "请填写内容或添加附件！");
         JsonArray replies = sg.getAsJsonArray("children");
         int id = 1;
         for (JsonObject o : s.list("suggestions")) {
            for (JsonElement e : o.getAsJsonArray("children")) { id = Math.max(id, n(e.getAsJsonObject(), "ID") + 1); }
         }
         String name = str(r.user, "WCName");
         replies.add(obj("ID", id, "Name", name.isEmpty() ? str(r.user, "Mobile") : name, "AddTime", now(),
               "Des", r.p("Des"), "FileList", stored(r)));
         return done("回复成功");
      });

      s.on("BaoHan/List", r -> page(mine("baohan", r), r));
      s.on("BaoHan/Detail", r -> {
         JsonObject o = mineGet("baohan", r, r.p("pid"));
         JsonObject d = o.deepCopy();
         JsonObject a = s.find("addresses", str(o, "AdressID"));
         d.addProperty("Adress", region(n(o, "Province")) + region(n(o, "City")));
         d.addProperty("SjAdress", a == null ? str(o, "Adress")
               : region(n(a, "Province")) + region(n(a, "City")) + str(a, "Adress"));
         return one(d);
      });
      s.on("BaoHan/GetAdressList", r -> mine("addresses", r).stream()
            .sorted(Comparator.comparing(a -> -num(a, "Default"))).collect(toList()));
      s.on("BaoHan/EditAdress", r -> {
         JsonObject a = r.has("aid") ? mineGet("addresses", r, r.p("aid")) : obj("_u", r.uid());
         for (String k : new String[]{"Lxr", "Phone", "Adress"}) {
            check(r.has(k), "收件信息不完整");
            a.addProperty(k, r.p(k));
         }
         check(r.p("Code").matches("(\\d{6})?"), "请输入6位邮政编码");
         if (r.p("Defult").equals("1")) {
            mine("addresses", r).forEach(o -> o.addProperty("Default", 0));
         }
         put(a, "Code", r.p("Code"), "Province", r.i("Province"), "City", r.i("Capital"), "ProvinceName",
               region(r.i("Province")), "CityName", region(r.i("Capital")), "Default", r.p("Defult").equals("1") ? 1 : 0);
         if (!a.has("ID")) { add("addresses", a); }
         return one(a);
      });
      s.on("BaoHan/DeleteAdress", r -> delete("addresses", r, "aid", a -> true));
      s.on("BaoHan/Edit", r -> {
         JsonObject o = r.has("pid") ? mineGet("baohan", r, r.p("pid"))
               : obj("_u", r.uid(), "Stat", 0, "StatName", "待提交", "IsEdit", 1, "Times", now(), "Number", "",
               "ComName", "", "WL", "", "WLNumber", "", "EndTimes", "", "UpdateTimes", "", "Remark", "", "Path", "");
         check(num(o, "IsEdit") != 0, "该保函已提交，不能修改");
         JsonObject a = mineGet("addresses", r, r.p("AdressId"));
         double amount = dbl(r.p("SsBd"));
         check(amount >= 0 && amount <= Integer.MAX_VALUE, "诉讼标的金额必须为数字");
         for (String k : new String[]{"Wtr", "Ssjd", "Time", "Thtype"}) { check(r.has(k), "申请信息不完整"); }
         put(o, "Province", r.i("Province"), "City", r.i("Capital"), "SsBd", (int) amount, "Pirce",
               (int) Math.ceil(amount * 0.0015), "Wtr", r.p("Wtr"), "SsJd", r.p("Ssjd"), "ZwTimes", r.p("Time"),
               "BdType", r.p("Thtype"), "AdressID", n(a, "ID"));
         for (String k : new String[]{"Lxr", "Phone", "Adress", "Code"}) { o.addProperty(k, str(a, k)); }
         if (!o.has("ID")) { add("baohan", o); }
         return o.get("ID");
      });
      s.on("BaoHan/FileColsList", r -> s.list("fileCols"));
      s.on("BaoHan/GetFileList", r -> {
         String pid = str(mineGet("baohan", r, r.p("pid")), "ID");
         JsonArray groups = new JsonArray();
         for (JsonObject col : s.list("fileCols")) {
            List<JsonObject> items = where("baohanFiles",
                  f -> str(f, "Pid").equals(pid) && str(f, "_c").equals(str(col, "ID")));
            if (!items.isEmpty()) {
               groups.add(obj("Title", str(col, "Title"), "ConFigID", n(col, "ID"), "FileList", items));
            }
         }
         check(groups.size() > 0, "暂无资料");
         return groups;
      });
      s.on("BaoHan/Edit2", r -> {
         JsonObject o = mineGet("baohan", r, r.p("pid"));
         check(num(o, "IsEdit") != 0, "该保函已提交，不能修改");
         check(s.find("fileCols", r.p("cid")) != null, "资料类型不存在");
         check(!r.files.isEmpty(), "请选择文件");
         String path = s.store(r.files.get(0));
         return one(add("baohanFiles", obj("Pid", n(o, "ID"), "_c", r.i("cid"),
               "Title", r.files.get(0).name.replaceAll(".*[/\\\\]", ""), "Path", path, "SLPath", path, "AddTime", now())));
      });
      s.on("BaoHan/Delete", r -> {
         for (String id : r.p("ids").split(",")) {
            JsonObject f = s.find("baohanFiles", id.trim());
            check(f != null && num(mineGet("baohan", r, str(f, "Pid")), "IsEdit") != 0, "文件不能删除");
            s.list("baohanFiles").remove(f);
         }
         return done("删除成功");
      });
      s.on("BaoHan/Edit3", r -> {
         JsonObject o = mineGet("baohan", r, r.p("pid"));
         for (JsonObject col : s.list("fileCols")) {
            check(!col.get("Must").getAsBoolean() || !where("baohanFiles", f -> str(f, "Pid").equals(str(o, "ID"))
                  && str(f, "_c").equals(str(col, "ID"))).isEmpty(), "请上传" + str(col, "Title"));
         }
         put(o, "Stat", 1, "StatName", "待审核", "IsEdit", 0);
         return done("提交成功");
      });
   }

   private List<JsonObject> orderStats(Req r, boolean all) {
      List<JsonObject> out = new ArrayList<>();
      List<JsonObject> orders = r.user == null ? new ArrayList<>() : mine("orders", r);
      for (JsonObject st : s.list("orderStats")) {
         int stat = n(st, "Stat");
         if (all || stat != 0) {
            out.add(obj("Stat", stat, "StatName", str(st, "StatName"),
                  "Count", orders.stream().filter(o -> stat == 0 || num(o, "Stat") == stat).count()));
         }
      }
      return out;
   }

   private JsonObject order(JsonObject o) {
      JsonObject c = o.deepCopy();
      int stat = n(o, "Stat");
      String id = str(o, "ID");
      JsonObject st = first(where("orderStats", x -> num(x, "Stat") == stat));
      return put(c, "StatName", str(st, "StatName"), "Title", str(o, "ProName"), "PayBtn", stat == 1 ? 1 : 0,
            "CloseBtn", stat <= 2 && n(o, "IsPay") == 0 ? 1 : 0, "PjBtn", stat == 3 && n(o, "Lever") == 0 ? 1 : 0,
            "PjDetail", n(o, "Lever") > 0 ? 1 : 0,
            "CustFileCount", where("orderFiles", f -> str(f, "_o").equals(id) && n(f, "Type") == 1).size(),
            "LawyerFileCount", where("orderFiles", f -> str(f, "_o").equals(id) && n(f, "Type") == 2).size());
   }

   private JsonObject suggestion(JsonObject sg) {
      return put(sg.deepCopy(), "HfCount", sg.getAsJsonArray("children").size());
   }

   private JsonObject product(String id) {
      JsonObject p = s.find("products", id);
      check(p != null, "产品不存在");
      return p;
   }

   private JsonObject user(String phone) { return first(where("users", u -> str(u, "Mobile").equals(phone))); }

   private void code(String phone, String code) {
      check(!code.isEmpty() && code.equals(pending.get(phone)), "验证码错误或已失效");
      pending.remove(phone);
   }

   private String region(int id) {
      JsonObject reg = s.find("regions", String.valueOf(id));
      return reg == null ? "" : str(reg, "text");
   }

   private String stored(Req r) { return r.files.stream().map(s::store).collect(Collectors.joining(",")); }

   private List<JsonObject> where(String coll, Predicate<JsonObject> test) {
      return s.list(coll).stream().filter(test).collect(toList());
   }

   /** The signed-in user's records, newest first. */
   private List<JsonObject> mine(String coll, Req r) {
      List<JsonObject> list = where(coll, o -> str(o, "_u").equals(String.valueOf(r.uid())));
      list.sort(Comparator.comparing(o -> -num(o, "ID")));
      return list;
   }

   private JsonObject mineGet(String coll, Req r, String id) {
      JsonObject o = s.find(coll, id);
      check(o != null && str(o, "_u").equals(String.valueOf(r.uid())), "记录不存在");
      return o;
   }

   private Object delete(String coll, Req r, String param, Predicate<JsonObject> allowed) {
      JsonObject o = mineGet(coll, r, r.p(param));
      check(allowed.test(o), "该记录已处理，不能删除");
      s.list(coll).remove(o);
      return done("删除成功");
   }

   /** Keeps the records whose date field lies within sTime..eTime (either may be empty). */
   private List<JsonObject> dated(List<JsonObject> list, String field, Req r) {
      String from = day(r.p("sTime")), to = day(r.p("eTime"));
      return list.stream().filter(o -> {
         String d = day(str(o, field));
         return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
      }).collect(toList());
   }

   /** Page "Pages" (1-based) of ten; past the end answers Status 1. */
   private List<JsonObject> page(List<JsonObject> list, Req r) {
      int page = Math.max(1, r.i("Pages"));
      int from = (page - 1) * PAGE;
      if (page > 1 && from >= list.size()) { throw new Answer(1, "没有更多数据了", ""); }
      return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
   }

   /** As page, but an empty list answers Status 1 on its first page too. */
   private List<JsonObject> pageOrNone(List<JsonObject> list, Req r) {
      check(!list.isEmpty(), "暂无数据");
      return page(list, r);
   }

   private JsonObject add(String coll, JsonObject o) {
      int id = 1;
      for (JsonObject x : s.list(coll)) { id = Math.max(id, n(x, "ID") + 1); }
      o.addProperty("ID", id);
      s.list(coll).add(o);
      return o;
   }

   private static void check(boolean ok, String message) {
      if (!ok) { throw new Answer(1, message, ""); }
   }

   private static Answer done(String message) { return new Answer(0, message, ""); }

   private static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

   private static JsonObject put(JsonObject o, Object... kv) {
      for (int i = 0; i < kv.length; i += 2) { o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1])); }
      return o;
   }

   private static JsonObject pick(JsonObject o, String... keys) {
      JsonObject c = new JsonObject();
      for (String k : keys) { c.add(k, o.get(k)); }
      return c;
   }

   private static JsonArray one(JsonObject o) {
      JsonArray a = new JsonArray();
      a.add(o);
      return a;
   }

   private static JsonObject first(List<JsonObject> list) { return list.isEmpty() ? null : list.get(0); }

   static String str(JsonObject o, String k) {
      return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
   }

   static int n(JsonObject o, String k) { return (int) num(o, k); }

   static double num(JsonObject o, String k) { return dbl(str(o, k)); }

   static double dbl(String v) {
      try {
         return Double.parseDouble(v.trim());
      } catch (NumberFormatException e) { return 0; }
   }

   /** "2024年5月3日" or "2024-05-03 10:00:00" → "2024-05-03"; "" stays "". */
   static String day(String v) {
      String[] p = v.trim().split("\\D+");
      return p.length < 3 || p[0].isEmpty() ? ""
            : String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
   }

   static boolean newer(String a, String b) {
      String[] x = a.split("\\D+"), y = b.split("\\D+");
      for (int i = 0; i < Math.max(x.length, y.length); i++) {
         int d = (int) (dbl(i < x.length ? x[i] : "0") - dbl(i < y.length ? y[i] : "0"));
         if (d != 0) { return d > 0; }
      }
      return false;
   }

   static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
