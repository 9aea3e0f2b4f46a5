package net.dravivan.cloud.sdk;

import android.content.Context;

import net.dravivan.cloud.sdk.entity.HttpApp;
import net.dravivan.cloud.sdk.entity.HttpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the SDK's own classes, which call ComParameter and are not in this project.
 * Run with `mvn -q test -Dtest=ComParameterExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class ComParameterExample {

	@Test public void run() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// ComID.init blocks, so it runs off the main thread as the SDK runs it.
		Thread idLookup = new Thread(() -> ComID.init(context));
		idLookup.start();
		// Joining makes the parameters below see the looked-up id, or the empty default if the
		// lookup failed.
		idLookup.join();

		ComParameter parameter = new ComParameter();
		// The second argument is sent as the act parameter.
		System.out.println("createHttpParams(context, \"list\"): " + parameter.createHttpParams(context, "list"));
		System.out.println("createHttpParamJSON: " + parameter.createHttpParamJSON(context));
		System.out.println("createHttpParamMap: " + parameter.createHttpParamMap(context));
		System.out.println("createHttpParamList: " + parameter.createHttpParamList(context));

		// Top-level tags become values of the data. Each app element becomes one app, in document
		// order.
		HttpData data = parameter.parseXml("<response><result>0</result><count>2</count>"
				+ "<app><name>First</name><pkg>com.example.first</pkg></app>"
				+ "<app><name>Second</name><pkg>com.example.second</pkg></app></response>");
		System.out.println("parseXml: result=" + data.getValue("result") + " count=" + data.getValue("count"));
		for (HttpApp app : data.getApps()) {
			System.out.println("  app " + app.getValue("name") + " " + app.getValue("pkg"));
		}
	}

}
