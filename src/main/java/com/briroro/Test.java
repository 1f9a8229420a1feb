/*
 * Builds a fixed three-by-three nested list of sample name and password pairs and prints each
 * pair, after first printing the classpath root location; main drives both helpers on a fresh
 * instance.
 */
package com.briroro;

import java.util.ArrayList;
import java.util.List;

public class Test {
	
	private String name;
	
	private String password;
	
	public static void main(String[] args) {
		Test t = new Test();
		System.out.println(t.getPath());
		List<List<Test>> testList = t.getList();
		for(List<Test> list : testList){
			for(Test test : list){
				System.out.println("==================");
				System.out.println("用户名是:" + test.getName());
				System.out.println("密码是:" + test.getPassword());
			}
		}
	}
	
	
	public String getPath(){
		// Resolving "/" through the class gives the URL of the classpath root, returned as its
		// string form.
		return getClass().getResource("/").toString();
	}
	
	public List<List<Test>> getList(){
		List<List<Test>> fList = new ArrayList<List<Test>>();
		// The outer loop makes three inner lists, each holding three objects suffixed 0 to 2, so
		// the same names repeat across the lists.
		for(int j=0;j<3;j++){
			List<Test> testList = new ArrayList<Test>();
			for(int i=0;i<3;i++){
				Test t = new Test();
				t.setName("张三" + i);
				t.setPassword("密码" + i);
				testList.add(t);
			}
			fList.add(testList);
		}
		return fList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	
}
