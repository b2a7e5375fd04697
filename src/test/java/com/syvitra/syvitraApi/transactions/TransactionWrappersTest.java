/*
 * Drives TransactionUtils calls against one manual checking account that manualAccount creates
 * once before the tests. Manual transactions are created, listed, counted and updated. User
 * categories are added, renamed and deleted, and categorization rules are created, changed, run
 * and deleted. Session setup comes from FlowSupport's start() and session(). The rules test
 * depends on the transactions test, because it reuses the two transactions that test leaves on the
 * shared account.
 */
package com.syvitra.syvitraApi.transactions;

import static org.testng.Assert.assertEquals;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.TransactionUtils;

import io.restassured.path.json.JsonPath;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The TransactionUtils wrappers no flow calls, on a manual account: manual transactions,
 * count and update; the user's categories; categorization rules.
 */
public class TransactionWrappersTest extends FlowSupport {

	private final TransactionUtils transactions = new TransactionUtils();
	/**
	 * Id of the manual account, set in manualAccount and read by manual() and all(). Every
	 * transaction and listing in this class is tied to it.
	 */
	private String accountId;

	@BeforeClass(alwaysRun = true)
	public void manualAccount() throws Exception {
		start();
		// The add call answers the new id as account[0].id.
		accountId = new AccountUtils().addManualAccount(session(), params("{\"account\":{\"accountName\":\"Cash\",\"accountType\":\"CHECKING\"}}"))
				.jsonPath().getString("account[0].id");
	}

	/**
	 * Query parameters as name, value pairs, and a body.
	 */
	private static HttpMethodParameters params(String body, String... query) {
		// Query values come in name, value pairs: params(null, "accountId", "7") gives
		// {accountId=7} and a null body. An odd count throws ArrayIndexOutOfBoundsException at
		// query[i + 1]. LinkedHashMap keeps the pairs in the order given.
		HttpMethodParameters params = new HttpMethodParameters();
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i < query.length; i += 2) {
			map.put(query[i], query[i + 1]);
		}
		params.setQueryParams(map);
		params.setBodyParams(body);
		return params;
	}

	/**
	 * Builds the body by concatenation, so description must not contain quotes or backslashes.
	 * accountId, amount and categoryId go in unquoted, as JSON numbers.
	 */
	private HttpMethodParameters manual(String description, String baseType, int amount, String date, int categoryId) {
		return params("{\"transaction\":{\"accountId\":" + accountId + ",\"amount\":{\"amount\":" + amount + ",\"currency\":\"USD\"},\"baseType\":\""
				+ baseType + "\",\"date\":\"" + date + "\",\"description\":{\"original\":\"" + description + "\"},\"categoryId\":" + categoryId + "}}");
	}

	private JsonPath all() {
		// Fetches the list again on each call, so every assertion sees the state after the latest
		// change.
		return transactions.getAllTransactions(session(), params(null, "accountId", accountId)).jsonPath();
	}

	@Test
	public void manualTransactionsAreListedCountedAndUpdated() throws Exception {
		assertEquals(TransactionUtils.createManualTxns(session(), manual("Gym Membership", "DEBIT", 40, "2024-03-05", 22)).statusCode(), 201);
		assertEquals(TransactionUtils.createManualTxns(session(), manual("Bonus", "CREDIT", 500, "2024-03-01", 29)).statusCode(), 201);
		// The expected order is Gym Membership, then Bonus, so transaction[1] below is the Bonus
		// credit.
		assertEquals(all().getList("transaction.description.original"), Arrays.asList("Gym Membership", "Bonus"));
		// Filtered on DEBIT, only the 40 USD gym transaction counts, giving 1.
		assertEquals(transactions.getTransactionCount(params(null, "baseType", "DEBIT"), session()).jsonPath()
				.getInt("transaction.TOTAL.count"), 1);
		HttpMethodParameters update = params("{\"transaction\":{\"categoryId\":2,\"memo\":\"yearly\"}}");
		// The transaction id travels as a path parameter; the body sets category 2, which the
		// listing is expected to name Groceries.
		update.setPathParams(Collections.singletonMap("transactionId", all().getString("transaction[1].id")));
		transactions.updateTransaction(update, session());
		assertEquals(all().getString("transaction[1].category"), "Groceries");
		assertEquals(all().getString("transaction[1].memo"), "yearly");
	}

	@Test
	public void userCategoriesAreAddedRenamedAndDeleted() throws Exception {
		// Both categories are created under parent category 22; their ids come back as
		// transactionCategory[0].id.
		String id = transactions.createTransactionCategory(session(), params(
				"{\"transactionCategory\":{\"categoryName\":\"Fitness\",\"parentCategoryId\":22}}")).jsonPath().getString("transactionCategory[0].id");
		String other = transactions.createTransactionCategory(session(), params(
				"{\"transactionCategory\":{\"categoryName\":\"Travel\",\"parentCategoryId\":22}}")).jsonPath().getString("transactionCategory[0].id");
		transactions.updateTransactionCategories(params("{\"transactionCategory\":{\"id\":" + id + ",\"categoryName\":\"Sports\"}}"), session());
		// After the rename, the first USER-sourced category must be called Sports.
		assertEquals(transactions.getTxnCategories(session()).jsonPath().getString("transactionCategory.find { it.source == 'USER' }.category"), "Sports");
		// Deleting by categoryId removes only Travel, leaving Sports as the one user category.
		assertEquals(transactions.deleteTxnCategory(session(), params(null, "categoryId", other)).statusCode(), 204);
		assertEquals(transactions.getTxnCategories(session()).jsonPath().getList("transactionCategory.findAll { it.source == 'USER' }.category"),
				Arrays.asList("Sports"));
		// With no parameters the call still answers 204, and the remaining user category is
		// expected gone. Only four SYSTEM categories remain.
		assertEquals(transactions.deleteTxnCategory(session(), null).statusCode(), 204);
		assertEquals(transactions.getTxnCategories(session()).jsonPath().getList("transactionCategory.source"), Collections.nCopies(4, "SYSTEM"));
	}

	/**
	 * Runs after the transactions test, so Gym Membership (40, DEBIT) and Bonus (Groceries) exist
	 * when the rule is applied.
	 */
	@Test(dependsOnMethods = "manualTransactionsAreListedCountedAndUpdated")
	public void rulesRecategorizeTheMatchingTransactions() throws Exception {
		String id = transactions.createTranxCategorizationRuleWithEitherDescriptionOrAmount(params(
				"{\"rule\":{\"categoryId\":39,\"priority\":1,\"ruleClause\":[{\"field\":\"description\",\"operation\":\"stringContains\",\"value\":\"gym\"}]}}"),
				session()).jsonPath().getString("rule[0].id");
		// The update replaces the rule's clauses with two: description contains "gym" and amount
		// below 50. Gym Membership at 40 still matches.
		transactions.updateTranxCategorizationRuleWithDescAndAmount(params("{\"rule\":{\"ruleClause\":["
				+ "{\"field\":\"description\",\"operation\":\"stringContains\",\"value\":\"gym\"},"
				+ "{\"field\":\"amount\",\"operation\":\"numberLessThan\",\"value\":50}]}}", "ruleId", id), session());
		assertEquals(transactions.getTranxCategorizationRule(session()).jsonPath().getList("rule[0].ruleClause.field"),
				Arrays.asList("description", "amount"));
		transactions.runAllRuleOnTransaction(params(null, "action", "run"), session());
		// After the run, Gym Membership (first) is expected to carry the rule's category 39, shown
		// as Utilities. Bonus keeps Groceries.
		assertEquals(all().getList("transaction.category"), Arrays.asList("Utilities", "Groceries"));
		// Its result is not asserted.
		transactions.runOnlyOneRuleOnTransaction(params(null, "action", "run", "ruleId", "1"), session());
		transactions.deleteCategorizationRule(session());
		// Once the rules are deleted, the listing is expected to be an empty JSON object.
		assertEquals(transactions.getTranxCategorizationRule(session()).asString(), "{}");
	}
}
