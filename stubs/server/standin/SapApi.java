/*
 * Stand-in (stubs/) for the company's SAP web service, which SoapRequest calls at the setting
 * wwrc.sap.url: SOAP 1.1 POSTs to /SAP_WEBSERVICE/SAP_WS.asmx with SOAPAction
 * "http://tempuri.org/<Method>" and one parameter, JSON, a one-element array of the keys; the answer's
 * <Method>Result is a JSON array. Each method the app calls is answered from the SAP tables of the
 * data file (sapCustomers, sapInvoices, sapSalesOrders, sapDeliveryOrders, sapItems,
 * sapPurchaseRequests), filtered by the keys the JSON carries; approvals are recorded in the SO and
 * PR rows, so an approved or rejected document leaves the pending lists.
 * The SAP dates of the data file are written as of DATA_DATE. An earlier date keeps its distance in
 * months to today, DATA_DATE and later ones their distance in days, so the data keeps its age (this
 * month's sales stay this month's, tomorrow's delivery stays tomorrow's) whenever it runs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static standin.IntranetServer.Reply;

public class SapApi implements IntranetServer.Api {
    static final LocalDate DATA_DATE = LocalDate.of(2026, 12, 16);
    private static final DateTimeFormatter SAP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] BUCKETS = {"Current", "30Days", "60Days", "90Days", "120Days", "150Days", "Over150Days"};
    private IntranetServer s;

    @Override
    public void register(final IntranetServer server) {
        s = server;
        server.route("POST", "/SAP_WEBSERVICE/SAP_WS\\.asmx", this::soap);
        // The target of a sales group in a subsidiary.
        server.route("GET", "/mintranet/api/Employee/SalesGroupTarget", call -> {
            call.user();
            for (JsonElement e : s.table("salesGroupTargets")) {
                JsonObject target = e.getAsJsonObject();
                if (text(target, "GroupId").equals(call.param("groupId", "")) && text(target, "Subsidiary").equals(call.param("subsidiary", ""))) {
                    return Reply.json(target);
                }
            }
            return Reply.error(404, "The sales group has no target in this subsidiary.");
        });
    }

    private Reply soap(IntranetServer.Call call) throws Exception {
        Element method;
        JsonObject keys;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(call.body)).getDocumentElement();
            method = child(child(envelope, "Body"), null);
            keys = JsonParser.parseString(child(method, "JSON").getTextContent()).getAsJsonArray().get(0).getAsJsonObject();
        } catch (Exception e) {
            return fault("Bad request: " + e.getMessage());
        }
        String name = method.getLocalName();
        String action = call.headers.getOrDefault("soapaction", "").replace("\"", "");
        if (!action.equals("http://tempuri.org/" + name)) {
            return fault("SOAPAction '" + action + "' does not name the method " + name + ".");
        }
        JsonArray result;
        switch (name) {
            case "Dashboard_Summary": result = summary(keys); break;
            case "Dashboard_SalesByCompany": result = sales(keys, false); break;
            case "Dashboard_SalesBySalesPerson": result = sales(keys, true); break;
            case "Dashboard_SalesDetails": result = salesDetails(keys); break;
            case "WorkFlow_AgedOverdue": result = agedOverdue(keys); break;
            case "WorkFlow_AgedOverdueDet": result = agedOverdueDetails(keys); break;
            case "Dashboard_SO": result = openOrders(keys); break;
            case "Dashboard_SODetails": result = orderLines(keys); break;
            case "Dashboard_DOListBySO": result = deliveryLines(keys); break;
            case "Dashboard_DO": result = deliveries(keys); break;
            case "Dashboard_StockAlert": result = stockAlerts(keys); break;
            case "WorkFlow_PendingPRSum": result = pendingRequests(keys); break;
            case "WorkFlow_PendingPRDet": result = requestLines(keys); break;
            case "WorkFlow_ListQuotationFiles": result = quotationFiles(keys); break;
            case "WorkFlow_ApprovePQ": result = approve(keys, s.table("sapPurchaseRequests"), "Purchase request", "PRNo"); break;
            case "WorkFlow_PendingSOSum": result = pendingOrders(keys); break;
            case "WorkFlow_PendingSODet": result = pendingOrderLines(keys); break;
            case "WorkFlow_ApproveSO": result = approve(keys, s.table("sapSalesOrders"), "Sales order", "SoNo"); break;
            default: return fault("Unknown method " + name + ".");
        }
        return envelope(name + "Response", "<" + name + "Result>" + escape(result.toString()) + "</" + name + "Result>", 200);
    }

    //region The methods

    /** Per company of the country: SOs pending approval, approved open SOs, today's and later DOs, items below their minimum stock and PRs awaiting the user. */
    private JsonArray summary(JsonObject k) {
        String user = key(k, "User", "UserId");
        Map<String, JsonObject> companies = new LinkedHashMap<>();
        for (JsonElement e : s.table("sapCustomers")) {
            JsonObject c = e.getAsJsonObject();
            if (place(c, k) && !companies.containsKey(text(c, "Company"))) {
                JsonObject row = new JsonObject();
                row.addProperty("Country", text(c, "Country"));
                row.addProperty("Company", text(c, "Company"));
                for (String counter : new String[]{"Pending SO For Approval", "Approved Open SO", "Delivery", "Items Below Stock Level", "PR for Approval"}) {
                    row.addProperty(counter, 0);
                }
                companies.put(text(c, "Company"), row);
            }
        }
        for (JsonObject so : rows("sapSalesOrders", k)) {
            if (is(user, text(so, "UserID"))) {
                count(companies, so, text(so, "Status").equals("Pending") ? "Pending SO For Approval" : open(so) ? "Approved Open SO" : null);
            }
        }
        for (JsonObject delivery : rows("sapDeliveryOrders", k)) {
            if (is(user, text(order(delivery), "UserID")) && !moved(text(delivery, "DeliveryDate")).isBefore(LocalDate.now())) {
                count(companies, delivery, "Delivery");
            }
        }
        for (JsonObject item : rows("sapItems", k)) {
            count(companies, item, belowMinimum(item) ? "Items Below Stock Level" : null);
        }
        for (JsonObject pr : rows("sapPurchaseRequests", k)) {
            count(companies, pr, text(pr, "Status").equals("Pending") && is(user, text(pr, "Approver")) ? "PR for Approval" : null);
        }
        JsonArray result = new JsonArray();
        companies.values().forEach(result::add);
        return result;
    }

    /** The items below their minimum stock, which the summary counts, a row per item and warehouse. */
    private JsonArray stockAlerts(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject item : rows("sapItems", k)) {
            if (!belowMinimum(item)) {
                continue;
            }
            for (JsonElement e : item.getAsJsonArray("Warehouses")) {
                JsonObject warehouse = e.getAsJsonObject();
                JsonObject row = copy(item, "Country", "Company", "ItemCode", "ItemName", "ItmsGrpNam", "MinLevel", "ItemCost", "LastPurchPrice",
                        "LastSalesPrice", "Manufacturer");
                for (String field : new String[]{"OnHand", "IsCommited", "OnOrder"}) {
                    row.addProperty(field, stock(item, field));
                    row.addProperty(field + "PW", number(warehouse, field));
                }
                row.addProperty("Available", stock(item, "OnHand") - stock(item, "IsCommited") + stock(item, "OnOrder"));
                row.addProperty("AvailablePW", number(warehouse, "OnHand") - number(warehouse, "IsCommited") + number(warehouse, "OnOrder"));
                row.add("ItemCostPW", item.get("ItemCost"));
                row.add("Warehouse", warehouse.get("Warehouse"));
                row.addProperty("ALERT", "1");
                result.add(row);
            }
        }
        return result;
    }

    /** This month's and this year's sales per sales person, or per sales person and customer. */
    private JsonArray sales(JsonObject k, boolean byCustomer) {
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        for (JsonObject invoice : rows("sapInvoices", k)) {
            String person = text(invoice, "SalesPersonID");
            if (!is(key(k, "User", "UserId"), person)) {
                continue;
            }
            JsonObject customer = customer(invoice);
            JsonObject row = sums.computeIfAbsent(byCustomer ? person + "/" + text(customer, "CardCode") : person, id -> {
                JsonObject r = new JsonObject();
                r.addProperty("Country", text(invoice, "Country"));
                r.addProperty("Company", text(invoice, "Company"));
                if (byCustomer) {
                    r.addProperty("UserID", person);
                    r.addProperty("CardCode", text(customer, "CardCode"));
                    r.addProperty("CardName", text(customer, "CardName"));
                } else {
                    r.addProperty("SalesPersonID", person);
                    r.addProperty("SalesPersonName", name(person));
                }
                r.addProperty("MTD", 0.0);
                r.addProperty("YTD", 0.0);
                return r;
            });
            LocalDate posted = moved(text(invoice, "PostingDate"));
            if (posted.getYear() == today.getYear()) {
                row.addProperty("YTD", number(row, "YTD") + number(invoice, "DocTotal"));
                if (posted.getMonth() == today.getMonth()) {
                    row.addProperty("MTD", number(row, "MTD") + number(invoice, "DocTotal"));
                }
            }
        }
        JsonArray result = new JsonArray();
        sums.values().forEach(result::add);
        return result;
    }

    /** The sales documents of a period (MMyyyy). */
    private JsonArray salesDetails(JsonObject k) {
        JsonArray result = new JsonArray();
        String period = key(k, "Period");
        for (JsonObject invoice : rows("sapInvoices", k)) {
            LocalDate posted = moved(text(invoice, "PostingDate"));
            if (is(key(k, "User", "UserId"), text(invoice, "SalesPersonID")) && period.equals(String.format("%02d%d", posted.getMonthValue(), posted.getYear()))) {
                JsonObject row = copy(invoice, "Country", "Company", "SalesPersonID", "DocNum", "DocTotal");
                row.addProperty("SalesPersonName", name(text(invoice, "SalesPersonID")));
                row.addProperty("CARDCODE", text(customer(invoice), "CardCode"));
                row.addProperty("CARDNAME", text(customer(invoice), "CardName"));
                row.addProperty("TYPE", text(invoice, "Type"));
                result.add(row);
            }
        }
        return result;
    }

    /** Per customer: the credit and what is outstanding by month of posting (Current, last month ... six months and older). */
    private JsonArray agedOverdue(JsonObject k) {
        JsonArray result = new JsonArray();
        String card = key(k, "CardName");
        for (JsonObject customer : rows("sapCustomers", k)) {
            if (!is(card, text(customer, "CardName")) && !is(card, text(customer, "CardCode")) || !is(key(k, "User", "UserId"), text(customer, "Email"))) {
                continue;
            }
            JsonObject row = copy(customer, "Country", "Company", "CardCode", "CardName", "CreditLimit", "Terms", "SlpCode", "SlpName");
            row.addProperty("email", text(customer, "Email"));
            double[] buckets = new double[BUCKETS.length];
            for (JsonObject invoice : rows("sapInvoices", k)) {
                if (text(invoice, "CardCode").equals(text(customer, "CardCode"))) {
                    buckets[bucket(invoice)] += number(invoice, "Outstanding");
                }
            }
            double utilized = 0;
            for (int i = 0; i < BUCKETS.length; i++) {
                row.addProperty(BUCKETS[i], buckets[i]);
                utilized += buckets[i];
            }
            row.addProperty("Over60Days", buckets[3] + buckets[4] + buckets[5] + buckets[6]);
            row.addProperty("UtilizedLimit", utilized);
            row.addProperty("AvailableLimit", number(customer, "CreditLimit") - utilized);
            result.add(row);
        }
        return result;
    }

    /** The outstanding invoices of a customer in one month bucket. */
    private JsonArray agedOverdueDetails(JsonObject k) {
        JsonArray result = new JsonArray();
        JsonObject aging = null;
        for (JsonElement e : agedOverdue(k)) {
            if (text(e.getAsJsonObject(), "CardCode").equals(key(k, "CardCode"))) {
                aging = e.getAsJsonObject();
            }
        }
        for (JsonObject invoice : rows("sapInvoices", k)) {
            if (aging != null && text(invoice, "CardCode").equals(key(k, "CardCode")) && BUCKETS[bucket(invoice)].equals(key(k, "Month"))
                    && number(invoice, "Outstanding") > 0) {
                JsonObject row = copy(aging, "CardCode", "CardName", "CreditLimit", "AvailableLimit", "UtilizedLimit", "Terms");
                row.addProperty("DocNum", text(invoice, "DocNum"));
                row.addProperty("DocDate", date(invoice, "PostingDate"));
                row.addProperty("Original Amount", number(invoice, "DocTotal"));
                row.addProperty("Outstanding Amount", number(invoice, "Outstanding"));
                result.add(row);
            }
        }
        return result;
    }

    /** The approved sales orders that are not fully delivered. */
    private JsonArray openOrders(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject so : rows("sapSalesOrders", k)) {
            if (open(so) && is(key(k, "User", "UserId"), text(so, "UserID"))) {
                JsonObject row = header(so);
                row.addProperty("UserID", text(so, "UserID"));
                row.addProperty("DocStatus", text(so, "DocStatus"));
                for (String field : new String[]{"ApprovedDate", "Approved Date"}) {
                    row.addProperty(field, text(so, "ApprovedDate"));
                }
                for (String field : new String[]{"ApprovedTime", "Approved Time"}) {
                    row.addProperty(field, text(so, "ApprovedTime"));
                }
                result.add(row);
            }
        }
        return result;
    }

    /** The lines of a sales order (DocNum: its number), with what is still to deliver. */
    private JsonArray orderLines(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject so : rows("sapSalesOrders", k)) {
            if (!text(so, "SoNo").equals(key(k, "DocNum"))) {
                continue;
            }
            for (JsonElement e : so.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = copy(so, "Country", "Company", "CardCode", "DocStatus", "PostingDate", "Currency");
                row.addProperty("CardName", text(customer(so), "CardName"));
                row.addProperty("ItemName", text(item(so, text(line, "ItemCode")), "ItemName"));
                row.addProperty("DocNum", text(so, "SoNo"));
                row.addProperty("DocDate", date(so, "PostingDate"));
                row.addProperty("PostingDate", date(so, "PostingDate"));
                row.addProperty("OrderQty", number(line, "Quantity"));
                row.addProperty("OpenQty", number(line, "Quantity") - delivered(so, text(line, "ItemCode")));
                row.addProperty("UnitPrice", number(line, "Price"));
                result.add(row);
            }
        }
        return result;
    }

    /** The lines of the delivery orders of a sales order (DocNum: its number). */
    private JsonArray deliveryLines(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject delivery : rows("sapDeliveryOrders", k)) {
            if (!text(delivery, "SoNo").equals(key(k, "DocNum"))) {
                continue;
            }
            for (JsonElement e : delivery.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = copy(delivery, "Country", "Company", "DONo", "DOStatus");
                row.addProperty("SONo", text(delivery, "SoNo"));
                row.addProperty("CardCode", text(customer(delivery), "CardCode"));
                row.addProperty("CardName", text(customer(delivery), "CardName"));
                row.addProperty("ItemCode", text(line, "ItemCode"));
                row.addProperty("ItemName", text(item(delivery, text(line, "ItemCode")), "ItemName"));
                row.addProperty("DeliveredQty", number(line, "Quantity"));
                row.addProperty("DocDate", date(delivery, "DocDate"));
                row.addProperty("DODate", date(delivery, "DocDate"));
                row.addProperty("DeliveryDate", date(delivery, "DeliveryDate"));
                row.addProperty("CloseDate", text(delivery, "DOStatus").equals("D") ? date(delivery, "DeliveryDate") : null);
                row.addProperty("ReturnDate", date(delivery, "ReturnDate"));
                result.add(row);
            }
        }
        return result;
    }

    /** The delivery orders of today and later. */
    private JsonArray deliveries(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject delivery : rows("sapDeliveryOrders", k)) {
            JsonObject so = order(delivery);
            if (is(key(k, "UserId", "User"), text(so, "UserID")) && !moved(text(delivery, "DeliveryDate")).isBefore(LocalDate.now())) {
                JsonObject row = copy(delivery, "Country", "Company", "CardCode");
                row.addProperty("CardName", text(customer(delivery), "CardName"));
                row.addProperty("D/O NO", text(delivery, "DONo"));
                row.addProperty("PostingDate", date(delivery, "DocDate"));
                row.addProperty("DeliveryDate", date(delivery, "DeliveryDate"));
                double total = 0;
                for (JsonElement e : delivery.getAsJsonArray("Lines")) {
                    total += number(e.getAsJsonObject(), "Quantity") * price(so, text(e.getAsJsonObject(), "ItemCode"));
                }
                row.addProperty("DocTotal", total);
                result.add(row);
            }
        }
        return result;
    }

    /** The purchase requests awaiting the approver. */
    private JsonArray pendingRequests(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject pr : rows("sapPurchaseRequests", k)) {
            if (text(pr, "Status").equals("Pending") && is(key(k, "Approver"), text(pr, "Approver")) && is(key(k, "SalesPersonId"), text(pr, "CreateByEmailId"))) {
                JsonObject row = copy(pr, "Country", "Company", "BuyerId", "CardCode", "CardName", "CurrCode", "DocEntry");
                row.addProperty("PR NO", number(pr, "PRNo"));
                row.addProperty("UrgetLevel", text(pr, "UrgentLevel"));
                row.addProperty("PostingDate", date(pr, "PostingDate"));
                row.addProperty("RequiredDate", date(pr, "RequiredDate"));
                row.addProperty("CreateDate", date(pr, "PostingDate"));
                row.addProperty("UpdateDate", date(pr, "PostingDate"));
                row.addProperty("DocTotal", total(pr));
                result.add(row);
            }
        }
        return result;
    }

    /** The lines of a purchase request, with the stock of their items. */
    private JsonArray requestLines(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject pr : rows("sapPurchaseRequests", k)) {
            if (!text(pr, "DocEntry").equals(key(k, "DocEntry"))) {
                continue;
            }
            for (JsonElement e : pr.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = stockOf(pr, line);
                row.add("BuyerID", pr.get("BuyerId"));
                for (String field : new String[]{"Country", "Company", "DocEntry", "CardCode", "CardName", "UrgentLevel", "CurrCode", "CreateByEmailId"}) {
                    row.add(field, pr.get(field));
                }
                row.addProperty("PR NO", text(pr, "PRNo"));
                row.addProperty("PostingDate", date(pr, "PostingDate"));
                row.addProperty("RequiredDate", date(pr, "RequiredDate"));
                row.addProperty("CreateDate", date(pr, "PostingDate"));
                row.addProperty("DocTotal", total(pr));
                row.addProperty("QuotationFile(Y/N)", pr.getAsJsonArray("QuotationFiles").size() > 0 ? "Y" : "N");
                result.add(row);
            }
        }
        return result;
    }

    private JsonArray quotationFiles(JsonObject k) {
        for (JsonObject pr : rows("sapPurchaseRequests", k)) {
            if (text(pr, "DocEntry").equals(key(k, "DocEntry"))) {
                return pr.getAsJsonArray("QuotationFiles");
            }
        }
        return new JsonArray();
    }

    /** The sales orders awaiting approval. */
    private JsonArray pendingOrders(JsonObject k) {
        JsonArray result = new JsonArray();
        for (JsonObject so : rows("sapSalesOrders", k)) {
            if (text(so, "Status").equals("Pending") && is(key(k, "SalesPersonId"), text(so, "UserID"))) {
                JsonObject row = header(so);
                row.addProperty("UserID", text(so, "UserID"));
                row.add("DocEntry", so.get("DocEntry"));
                row.addProperty("CreateDate", date(so, "PostingDate"));
                row.addProperty("UpdateDate", date(so, "PostingDate"));
                result.add(row);
            }
        }
        return result;
    }

    /** The lines of a sales order awaiting approval (DoEntry or DocEntry), with the customer's credit and the stock and margin of each item. */
    private JsonArray pendingOrderLines(JsonObject k) {
        JsonArray result = new JsonArray();
        String entry = key(k, "DoEntry", "DocEntry");
        for (JsonObject so : rows("sapSalesOrders", k)) {
            if (!text(so, "DocEntry").equals(entry)) {
                continue;
            }
            JsonObject credit = null;
            for (JsonElement e : agedOverdue(k)) {
                if (text(e.getAsJsonObject(), "CardCode").equals(text(so, "CardCode"))) {
                    credit = e.getAsJsonObject();
                }
            }
            for (JsonElement e : so.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = stockOf(so, line);
                row.add("CardCode", so.get("CardCode"));
                row.addProperty("CardName", text(customer(so), "CardName"));
                row.addProperty("Country", text(so, "Country"));
                row.addProperty("Company", text(so, "Company"));
                row.addProperty("S/O NO", text(so, "SoNo"));
                row.addProperty("PostingDate", date(so, "PostingDate"));
                row.addProperty("DeliveryDate", date(so, "DeliveryDate"));
                row.addProperty("CreateDate", date(so, "PostingDate"));
                row.addProperty("DocTotal", total(so));
                row.add("CreditLimit", credit.get("CreditLimit"));
                row.add("UtilizedCredit", credit.get("UtilizedLimit"));
                row.add("AvailCredit", credit.get("AvailableLimit"));
                row.add("OverDueAmt", credit.get("Over60Days"));
                double cost = number(item(so, text(line, "ItemCode")), "ItemCost");
                double profit = (number(line, "Price") - cost) * number(line, "Quantity");
                row.addProperty("GrossProfitAmt", profit);
                row.addProperty("GrossProfitPerc", Math.round(100 * (number(line, "Price") - cost) / number(line, "Price")));
                row.addProperty("NegMargin", profit < 0 ? "Y" : "N");
                result.add(row);
            }
        }
        return result;
    }

    /** Approves or rejects (with remarks) a document awaiting its approver, whose SAP credentials the JSON carries. */
    private JsonArray approve(JsonObject k, JsonArray documents, String what, String numberField) {
        JsonObject employee = s.employeeByEmail(key(k, "UserName"));
        JsonObject document = null;
        for (JsonElement e : documents) {
            if (place(e.getAsJsonObject(), k) && text(e.getAsJsonObject(), "DocEntry").equals(key(k, "DocEntry"))) {
                document = e.getAsJsonObject();
            }
        }
        String status = key(k, "Status");
        String remarks = key(k, "Remarks");
        String failure = employee == null || !text(employee, "Password").equals(key(k, "password")) ? "The user name or password is incorrect."
                : document == null ? what + " " + key(k, "DocEntry") + " was not found."
                : !text(document, "Status").equals("Pending") ? what + " " + text(document, numberField) + " is already " + text(document, "Status").toLowerCase() + "."
                : !is(text(document, "Approver"), key(k, "UserName")) ? "You are not the approver of " + what.toLowerCase() + " " + text(document, numberField) + "."
                : !status.equals("Approved") && !status.equals("Rejected") ? "Unknown status " + status + "."
                : status.equals("Rejected") && (remarks.isEmpty() || remarks.equals("null")) ? "Remarks are required to reject."
                : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", failure == null ? "Success" : "Failed");
        answer.addProperty("Message", failure != null ? failure : what + " " + text(document, numberField) + " " + status.toLowerCase() + ".");
        if (failure == null) {
            // Recorded as of the data file's today (see the head comment), which moves to today.
            LocalDateTime now = LocalDateTime.now();
            document.addProperty("Status", status);
            document.addProperty("ApprovedBy", key(k, "UserName"));
            document.addProperty("Remarks", remarks);
            document.addProperty("ApprovedDate", DATA_DATE.atStartOfDay().format(SAP_DATE));
            document.addProperty("ApprovedTime", String.format("%02d:%02d", now.getHour(), now.getMinute()));
        }
        JsonArray result = new JsonArray();
        result.add(answer);
        return result;
    }

    //endregion

    //region The data

    /** The rows of a SAP table in the JSON's country and company ('*' or none: every company). */
    private List<JsonObject> rows(String table, JsonObject k) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (place(e.getAsJsonObject(), k)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static boolean place(JsonObject row, JsonObject k) {
        return text(row, "Country").equalsIgnoreCase(key(k, "Country")) && is(key(k, "Company"), text(row, "Company"));
    }

    /** Whether the value passes the filter: '*' or none passes all, else a comma-separated list of values. */
    private static boolean is(String filter, String value) {
        if (filter.isEmpty() || filter.equals("*")) {
            return true;
        }
        for (String one : filter.split(",")) {
            if (one.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static String key(JsonObject k, String... names) {
        for (String name : names) {
            if (k.has(name) && !k.get(name).isJsonNull()) {
                return k.get(name).getAsString();
            }
        }
        return "";
    }

    private static String text(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static double number(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsDouble() : 0;
    }

    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            copy.add(field, row.get(field));
        }
        return copy;
    }

    private String name(String email) {
        JsonObject employee = s.employeeByEmail(email);
        return employee == null ? email : text(employee, "Name");
    }

    private JsonObject customer(JsonObject document) {
        return IntranetServer.find(s.table("sapCustomers"), "CardCode", text(document, "CardCode"));
    }

    private JsonObject order(JsonObject delivery) {
        return IntranetServer.find(s.table("sapSalesOrders"), "SoNo", text(delivery, "SoNo"));
    }

    private JsonObject item(JsonObject document, String itemCode) {
        for (JsonElement e : s.table("sapItems")) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "ItemCode").equals(itemCode) && text(item, "Company").equals(text(document, "Company"))) {
                return item;
            }
        }
        return null;
    }

    /** Whether the item's stock is below its minimum level. */
    private static boolean belowMinimum(JsonObject item) {
        return stock(item, "OnHand") < number(item, "MinLevel");
    }

    /** The item's stock summed over its warehouses. */
    private static double stock(JsonObject item, String field) {
        double sum = 0;
        if (item != null) {
            for (JsonElement e : item.getAsJsonArray("Warehouses")) {
                sum += number(e.getAsJsonObject(), field);
            }
        }
        return sum;
    }

    /** A document line with its item's name, stock and last prices, as the approval screens show it. */
    private JsonObject stockOf(JsonObject document, JsonObject line) {
        JsonObject item = item(document, text(line, "ItemCode"));
        JsonObject row = copy(line, "ItemCode", "Quantity", "Price", "UomCode");
        row.addProperty("Dscription", text(item, "ItemName"));
        row.addProperty("LastSalesPrice", number(item, "LastSalesPrice"));
        row.addProperty("LastPurchPrice", number(item, "LastPurchPrice"));
        row.addProperty("OnHandQty", stock(item, "OnHand"));
        row.addProperty("CommittedQty", stock(item, "IsCommited"));
        row.addProperty("OrderedQty", stock(item, "OnOrder"));
        row.addProperty("MinStockLevel", number(item, "MinLevel"));
        return row;
    }

    /** Country, company, customer, number, dates and total of a sales order. */
    private JsonObject header(JsonObject so) {
        JsonObject row = copy(so, "Country", "Company", "CardCode");
        row.addProperty("CardName", text(customer(so), "CardName"));
        row.addProperty("S/O NO", text(so, "SoNo"));
        row.addProperty("PostingDate", date(so, "PostingDate"));
        row.addProperty("DeliveryDate", date(so, "DeliveryDate"));
        row.addProperty("DocTotal", total(so));
        return row;
    }

    private static double total(JsonObject document) {
        double total = 0;
        for (JsonElement e : document.getAsJsonArray("Lines")) {
            total += number(e.getAsJsonObject(), "Quantity") * number(e.getAsJsonObject(), "Price");
        }
        return total;
    }

    private static double price(JsonObject so, String itemCode) {
        for (JsonElement e : so.getAsJsonArray("Lines")) {
            if (text(e.getAsJsonObject(), "ItemCode").equals(itemCode)) {
                return number(e.getAsJsonObject(), "Price");
            }
        }
        return 0;
    }

    /** What the delivery orders of a sales order delivered of an item (returns aside). */
    private double delivered(JsonObject so, String itemCode) {
        double sum = 0;
        for (JsonElement d : s.table("sapDeliveryOrders")) {
            JsonObject delivery = d.getAsJsonObject();
            if (text(delivery, "SoNo").equals(text(so, "SoNo")) && !text(delivery, "DOStatus").equals("R")) {
                for (JsonElement e : delivery.getAsJsonArray("Lines")) {
                    sum += text(e.getAsJsonObject(), "ItemCode").equals(itemCode) ? number(e.getAsJsonObject(), "Quantity") : 0;
                }
            }
        }
        return sum;
    }

    private boolean open(JsonObject so) {
        return text(so, "Status").equals("Approved") && text(so, "DocStatus").equals("O");
    }

    private static void count(Map<String, JsonObject> companies, JsonObject row, String counter) {
        JsonObject company = companies.get(text(row, "Company"));
        if (counter != null && company != null) {
            company.addProperty(counter, company.get(counter).getAsInt() + 1);
        }
    }

    /** The month bucket of an invoice: months from its posting to this month, six and more together. */
    private static int bucket(JsonObject invoice) {
        long months = ChronoUnit.MONTHS.between(YearMonth.from(moved(text(invoice, "PostingDate"))), YearMonth.now());
        return (int) Math.max(0, Math.min(months, BUCKETS.length - 1));
    }

    /** A date of the data file moved to today's calendar (see the head comment). */
    static LocalDate moved(String sapDate) {
        LocalDate date = LocalDate.parse(sapDate.substring(0, 10));
        LocalDate today = LocalDate.now();
        if (!date.isBefore(DATA_DATE)) {
            return date.plusDays(ChronoUnit.DAYS.between(DATA_DATE, today));
        }
        LocalDate month = date.plusMonths(ChronoUnit.MONTHS.between(YearMonth.from(DATA_DATE), YearMonth.from(today)));
        return month.isAfter(today) ? today : month;
    }

    private static String date(JsonObject row, String field) {
        return text(row, field).isEmpty() ? null : moved(text(row, field)).atStartOfDay().format(SAP_DATE);
    }

    //endregion

    //region SOAP

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }

    private static Reply fault(String message) {
        return envelope("soap:Fault", "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>", 500);
    }

    private static Reply envelope(String element, String content, int status) {
        String open = element.startsWith("soap:") ? element : element + " xmlns=\"http://tempuri.org/\"";
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + open + ">" + content + "</" + element + "></soap:Body></soap:Envelope>";
        return new Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    //endregion
}
