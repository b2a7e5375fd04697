package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.FlowSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Callbacks in flow input, as getDataSet resolves them in the TAX and STATEMENTS attributes of a
 * DOCUMENT dataset: the stand-in keeps the datasets as sent, VERIFY_DATASET_REQUESTED reads them.
 */
public class CallBacksTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void startSession() throws Exception {
		start();
	}

	@Test
	public void documentDatasetCarriesResolvedYearsDatesAndUnescapedParentheses() throws Exception {
		run("1099\\(INT\\)", "1099(INT)");
	}

	@Test
	public void textNamingNoCallbackIsSentAsWritten() throws Exception {
		run("1099;INT(B)", "1099;INT(B)");
	}

	/**
	 * Runs the flow with the TAX form type written as given and expected as sent.
	 */
	private static void run(String formType, String sentFormType) throws Exception {
		LocalDate today = LocalDate.now();
		// the expected datasets of the flow, dated today
		String flow = new String(Files.readAllBytes(Paths.get("src/test/resources/flows/rules/callbacks.xml")), StandardCharsets.UTF_8)
				.replace("1099\\(INT\\)", formType).replace("\"1099(INT)\"", '"' + sentFormType + '"')
				.replace("@LAST_YEAR@", String.valueOf(today.getYear() - 1)).replace("@NEXT_YEAR@", String.valueOf(today.getYear() + 1))
				.replace("@3_MONTHS_AGO@", today.minusMonths(3).toString()).replace("@5_DAYS_AGO@", today.minusDays(5).toString());
		Path dated = Paths.get("target/rules/callbacks.xml");
		Files.createDirectories(dated.getParent());
		Files.write(dated, flow.getBytes(StandardCharsets.UTF_8));
		new SdgHelper().processSdg("ADD_PROVIDER_ACCOUNT#VERIFY_DATASET_REQUESTED", "../target/rules", "callbacks.xml", "loginform", session());
	}
}
