/*
 * Checks static helpers the client code shares: how a business exception builds its message
 * through an optional global translation handler, byte-size formatting, and JSON layout. The
 * handler is static state on ClientBusinessException, so one test that installs it would change
 * what the others see. The @After method therefore clears it after every test.
 */
package org.talend.gwttoolkit.client;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.i18n.StringHelper;
import org.talend.gwttoolkit.client.misc.UnitConverter;
import org.talend.gwttoolkit.client.misc.Utils;

/**
 * The toolkit rules the screens rely on: messages of business errors, sizes, JSON layout.
 */
public class ToolkitRulesTest {

    @After
    public void noHandler() {
        ClientBusinessException.setI18nHandler(null);
    }

    @Test
    public void businessErrorIsTranslatedWithItsArgumentsThenTheAdditionalMessage() {
        ClientBusinessException.setI18nHandler(new I18nHandler() {

            public String getMessage(String keyName, Object... args) {
                // The fake handler knows one key and returns any other key as its own text. In
                // both cases it fills the {n} placeholders from args.
                return StringHelper.replacePrms("trigger.error".equals(keyName) ? "Task {0} has {1} triggers"
                        : keyName, args);
            }
        });
        ClientBusinessException e = new ClientBusinessException("trigger.error", new Object[] { "t1", 2 });
        e.setAdditionalMessage(" (12:00)");
        // The expected text is the translated pattern with t1 in {0} and 2 in {1}, followed by the
        // additional message appended unchanged.
        assertEquals("Task t1 has 2 triggers (12:00)", e.getMessage());
        // a message made on the server comes as it is
        assertEquals("Licence refused", new ClientBusinessException("Licence refused").getMessage());
    }

    @Test
    public void businessErrorWithoutHandlerGivesItsKeyWithArguments() {
        // Placeholders are filled by position: {0} receives the literal text {0} and {1} receives
        // joe, so the result still shows {0}.
        assertEquals("user {0} locked: joe", StringHelper.replacePrms("user {0} locked: {1}", "{0}", "joe"));
        // With no handler installed, the test expects the bare key. The argument p does not show
        // because the key has no placeholder to take it.
        assertEquals("executionTask.already.assigned.plan",
                new ClientBusinessException("executionTask.already.assigned.plan", new Object[] { "p" }).getMessage());
    }

    @Test
    public void sizesTakeTheLargestUnitKeepingOne() {
        // Each step up divides by 1024 and keeps one decimal, so 1536 / 1024 gives 1.5 KB. Below
        // 1024 the bytes show with no decimal. TB is the largest unit, so 1024^5 bytes stays at
        // 1024.0 TB.
        assertEquals("512 B", UnitConverter.getUnitValue(512));
        assertEquals("1.5 KB", UnitConverter.getUnitValue(1536));
        assertEquals("5.0 MB", UnitConverter.getUnitValue(5L * 1024 * 1024));
        assertEquals("1024.0 TB", UnitConverter.getUnitValue(1024L * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void jsonIsLaidOutOnIndentedLinesLeavingStringsAlone() {
        // Commas and braces inside the quoted string stay where they are. Those of the structure
        // start new lines, indented two spaces per level of nesting.
        assertEquals("{\n  \"a\": [\n    1,\n    \"x, {y}\"\n  ]\n}", Utils.formatJson("{\"a\":[1, \"x, {y}\"]}"));
        assertEquals(true, Utils.areEqual(Arrays.asList(1, 2), Arrays.asList(1, 2)));
        // A null on one side gives false rather than an exception.
        assertEquals(false, Utils.areEqual(Arrays.asList(1, 2), null));
    }
}
