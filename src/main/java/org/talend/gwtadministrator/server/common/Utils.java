/*
 * Static helpers for matching parameter lists by context variable name, indexing node beans by
 * path, and copying a file.
 */
package org.talend.gwtadministrator.server.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.soamanager.model.Parameter;

public class Utils {

	/**
	 * Tells whether both hold the same number of parameters and every given parameter matches one of the input
	 * parameters by context variable name.
	 * 
	 * @param inputParams
	 * @param parameters
	 * @return
	 */
	public static boolean compare(List<Parameter> inputParams, Parameter[] parameters) {
		
	    // True only when both are non-null, have the same size and each given parameter's name is
	    // found among the inputs. Matching is by membership, so parameters [a, a] against inputs
	    // [a, b] count as equal, while [a, b] against [a, a] do not.
	    boolean equals = true;
		if (null != parameters && null != inputParams && inputParams.size() == parameters.length) {
			for (Parameter parameter : parameters) {
				if (!contain(inputParams, parameter)) {
					equals = false;
					return equals;
				}
			}
			return equals;
		}
		equals = false;
		return equals;
	}

	/**
	 * Tells whether one of the input parameters has the same context variable name as the given parameter.
	 * 
	 * @param inputParams
	 * @param parameter
	 * @return
	 */
	public static boolean contain(List<Parameter> inputParams, Parameter parameter) {
		boolean contain = false;
		// A null parameter or null name never matches; inputs whose own name is null are skipped.
		if (parameter != null && parameter.getContextVariableName() != null) {
			String name = parameter.getContextVariableName();
			for (Parameter inputParameter : inputParams) {
				String inputName = inputParameter.getContextVariableName();
				if (null != inputName && name.equals(inputName)) {
					contain = true;
					break;
				}
			}
		}
		return contain;
	}

	public static Set<String> getPaths(Collection<NodeBean> nodeBeans) {
		// The TreeSet returns the paths sorted and without duplicates; null paths are left out,
		// and null or empty input gives an empty set.
		Set<String> set = new TreeSet<String>();
		if (null != nodeBeans && !nodeBeans.isEmpty()) {
			for (NodeBean nodeBean : nodeBeans) {
				String path = nodeBean.getPath();
				if (null != path) {
					set.add(path);
				}
			}
		}

		return set;
	}
	
	public static void copyFile(String pathSrc, String pathDest) throws IOException {
		File inputFile = new File(pathSrc);
		File outputFile = new File(pathDest);
	
		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out = new FileOutputStream(outputFile);
		int c;
	
		// Copies one byte per read, replacing any existing destination file.
		while ((c = in.read()) != -1)
			out.write(c);
	
		in.close();
		out.close();
	
    }

	public static Map<String, NodeBean> getPathNodeMap(Collection<NodeBean> nodeBeans) {
        Map<String, NodeBean> map = new HashMap<String, NodeBean>();
        if (null != nodeBeans && !nodeBeans.isEmpty()) {
            for (NodeBean nodeBean : nodeBeans) {
                String path = nodeBean.getPath();
                // Nodes sharing a path overwrite earlier ones, so the last node in iteration order
                // wins.
                if (null != path) {
                    map.put(path, nodeBean);
                }
            }
        }

        return map;
    }
}
