// Stand-in for the platform's exporting CRUD action (com.zk.common.web.ExportCrudAction): exports beans as a CSV download
// and imports an uploaded CSV sheet through the service's importData.
package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
	protected int exportResult;
	private boolean exporting;
	private File file;

	public void setFile(File file) {
		this.file = file;
	}

	// The grid's import: the uploaded CSV sheet "file" (after its header line) as rows of cells, those that param_selectedRowStr
	// does not name ("" for all rows) as null, handed with the request (its column choices) to the service's importData,
	// whose JSON is the answer.
	public String importData() throws Exception {
		String[][] rows = Files.readAllLines(file.toPath()).stream().skip(1).filter(l -> !l.isEmpty()).map(ExportCrudAction::cells).toArray(String[][]::new);
		String selected = request.getParameter("param_selectedRowStr");
		String[] chosen = selected == null || selected.isEmpty() ? new String[0] : selected.split(",");
		String[][] sheet = chosen.length == 0 ? rows : new String[rows.length][];
		for (String row : chosen) {
			sheet[Integer.parseInt(row)] = rows[Integer.parseInt(row)];
		}
		printWriter(biz.getClass().getMethod("importData", String[][].class, String[].class, HttpServletRequest.class)
				.invoke(biz, sheet, chosen, request));
		return null;
	}

	// The grid's export: every row that the action's getAll selects, as exportNew's file.
	public String export() {
		exporting = true;
		return getAll();
	}

	@Override
	public String getAll() {
		if (!exporting) {
			return super.getAll();
		}
		pager.setPageSize(Integer.MAX_VALUE);
		authPageBiz.fillPager(request, pager, entity);
		return exportNew(pager.getResult(), null, null, null);
	}

	// Writes data as a CSV attachment: a header of the beans' readable simple properties, then one row per bean.
	public String exportNew(List<?> data, Map<String, String> m2, Object a3, Map<String, Object> other) {
		try {
			List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
			String name = "export";
			if (!data.isEmpty()) {
				Class<?> c = data.get(0).getClass();
				name = c.getSimpleName();
				List<String> order = new ArrayList<String>();
				for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
					for (Field f : k.getDeclaredFields()) {
						order.add(f.getName());
					}
				}
				for (PropertyDescriptor d : Introspector.getBeanInfo(c, Object.class).getPropertyDescriptors()) {
					Class<?> t = d.getPropertyType();
					if (d.getReadMethod() != null && (t.isPrimitive() || t.isEnum() || t == String.class || t == Boolean.class
							|| t == Character.class || Number.class.isAssignableFrom(t) || Date.class.isAssignableFrom(t))) {
						props.add(d);
					}
				}
				props.sort((x, y) -> Integer.compare(index(order, x.getName()), index(order, y.getName())));
			}
			StringBuilder csv = new StringBuilder();
			for (int i = 0; i < props.size(); i++) {
				csv.append(i > 0 ? "," : "").append(cell(props.get(i).getName()));
			}
			csv.append("\r\n");
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (Object o : data) {
				for (int i = 0; i < props.size(); i++) {
					Object v = props.get(i).getReadMethod().invoke(o);
					csv.append(i > 0 ? "," : "").append(cell(v == null ? "" : v instanceof Date ? fmt.format((Date) v) : v.toString()));
				}
				csv.append("\r\n");
			}
			response.setContentType("text/csv;charset=UTF-8");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + name + ".csv\"");
			PrintWriter out = response.getWriter();
			out.print(csv);
			out.flush();
			exportResult = 1;
		} catch (Exception e) {
			exportResult = 2;
			throw new RuntimeException(e);
		}
		return null;
	}

	private static int index(List<String> order, String name) {
		int i = order.indexOf(name);
		return i < 0 ? Integer.MAX_VALUE : i;
	}

	private static String[] cells(String line) {
		String[] c = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
		for (int i = 0; i < c.length; i++) {
			c[i] = c[i].matches("\".*\"") ? c[i].substring(1, c[i].length() - 1).replace("\"\"", "\"") : c[i];
		}
		return c;
	}

	private static String cell(String s) {
		return s.matches("(?s).*[,\"\r\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
	}
}
