import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A first look at the engine through JDBC: two tables, rows put in through a PreparedStatement,
 * and a join with GROUP BY. Run from the repository root:
 *
 *     mvn -q -B package -DskipTests && java -cp target/classes example/Example.java
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Loading the driver registers it; every connection has its own in-memory catalog.
        Class.forName("velvinex.jdbc.engine.EngineDriver");
        try (Connection con = DriverManager.getConnection("jdbc:engine")) {
            Statement st = con.createStatement();
            st.executeUpdate("CREATE TABLE dept (id INTEGER, title VARCHAR(20))");
            st.executeUpdate("CREATE TABLE emp (id INTEGER, name VARCHAR(20), dept_id INTEGER, salary DOUBLE)");

            // Values go in as parameters: each ? takes the value of a setXxx call.
            PreparedStatement dept = con.prepareStatement("INSERT INTO dept VALUES (?, ?)");
            String[] titles = {"Research", "Sales", "Support"};
            for (int i = 0; i < titles.length; i++) {
                dept.setInt(1, i + 1);
                dept.setString(2, titles[i]);
                dept.executeUpdate();
            }
            PreparedStatement emp = con.prepareStatement("INSERT INTO emp VALUES (?, ?, ?, ?)");
            String[] names = {"Ada", "Brian", "Chen", "Dora", "Emil", "Fay"};
            int[] depts = {1, 2, 1, 3, 2, 1};
            double[] salaries = {5200, 3900, 4800, 3100, 4100, 6000};
            for (int i = 0; i < names.length; i++) {
                emp.setInt(1, i + 1);
                emp.setString(2, names[i]);
                emp.setInt(3, depts[i]);
                emp.setDouble(4, salaries[i]);
                emp.addBatch();
            }
            emp.executeBatch();

            // Aggregates have no default column name: name them with AS. Names come back in upper case.
            ResultSet rs = st.executeQuery("SELECT d.title, COUNT(*) AS staff, SUM(e.salary) AS payroll"
                    + " FROM dept d JOIN emp e ON d.id = e.dept_id GROUP BY d.title ORDER BY payroll DESC");
            System.out.printf("%-10s %5s %10s%n", "TITLE", "STAFF", "PAYROLL");
            while (rs.next()) {
                System.out.printf("%-10s %5d %10.2f%n", rs.getString("title"), rs.getInt("staff"),
                        rs.getDouble("payroll"));
            }
        }
    }
}
