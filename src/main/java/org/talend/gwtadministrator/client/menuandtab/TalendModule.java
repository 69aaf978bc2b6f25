/*
 * Lists the modules the administrator can open, each tied to the string key used to request it,
 * and resolves a key back to its constant, with NONE as the fallback.
 */
package org.talend.gwtadministrator.client.menuandtab;

public enum TalendModule {
	WELCOME("welcome"), 
	LOG("log"), 
	USERS("users"), 
	/**
	 * The key is "license" although the constant is spelled LICENCE, so lookups must use the key.
	 */
	LICENCE("license"), 
	PROJECTS("projects"), 
	REFPROJECTS("refprojects"), 
	ROJECTSAUTHORIZATION("projectsauthorizations"), 
	SOAMANAGER("soamanager"),
	DASHSOA("dashsoa"),
	CONFIG("config"), 
	ESB_CONDUCTOR("esbconductor"), 
	JOB_CONDUCTOR("executiontasks"), 
	EXECUTION_PLAN("executionplan"), 
	JOB_SERVER("servers"), 
	VIRTUAL_JOB_SERVER("virtual_server_affectations"), 
	TASK_RESUMING("taskresume"), 
	STATISTICS("statistics"), 
	CHANGE_PASSWD("changepassword"), 
	LOCKS("locks"), 
	DASHCOMMANDLINE("dashcommandline"), 
	BUSINESSMODELERDESIGNER("businessmodeler-designer"), 
	BUSINESSMODELERBROWSER("businessmodeler-browser"),
	SOFTWAREUPDATE("softwareupdate"),
	CONNECTIONS("connections"),
	AUDIT("audit"),
	NOTIFICATION("notification"),
	TASK_EXECUTION_HISTORY("taskexecutions"),
	DASH_JOBS("dashjobs"),
	DASH_AMC("dashamc"),
	GRAPHIC_TASK_EXECUTIONS_HISTORY("graphictaskexecutions"),
	SERVICE_LOCATOR("servicelocator"),
	SERVICE_ACTIVITY("serviceactivity"),
	DROOLS("drools"),
	
	NONE("");

	private String key;

	private TalendModule(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Scans the constants in declaration order and compares keys exactly and case-sensitively; the
	 * keys are all distinct, so at most one can match. An unknown key, a null or "" all give NONE,
	 * the last because NONE's own key is empty.
	 */
	static public TalendModule get(String k) {
		for (TalendModule i : values()) {
			if (i.getKey().equals(k))
				return i;
		}

		return NONE;
	}
}
