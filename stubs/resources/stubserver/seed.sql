-- Seed of the stand-in school server's in-memory H2 database (MODE=MySQL): a small sample school,
-- loaded fresh at every start. Dates are relative to the day of the start (CURRENT_DATE).
-- Facts for test writers:
--   classes (mc_id): 1 = "V", 2 = "VI"; sections (class_id): 1 = V-A, 2 = V-B, 3 = VI-A, 4 = VI-B
--   students (login id = reg_id; student_id used by fees/results/attendance marking):
--     1001 / 501 Aarav Sharma  V-A  bus 1  mobile 9800000001 (app registered: fcm-1001, ios-1001)
--     1002 / 502 Diya Patel    V-A  bus 2  mobile 9800000002 (app registered: fcm-1002)
--     1003 / 503 Kabir Singh   V-B  bus 1  mobile 9800000003 (no app, own_android 0)
--     1004 / 504 Meera Nair    VI-A no bus mobile 9800000004 (app registered: fcm-1004)
--   staff (login userid / password): teacherid 11 "admin"/"admin123" type "1" class teacher of class_id 1,
--     mobile 9900000011 (device fcm-t11); 12 "teacher"/"teach123" type "2" class_id "0", mobile 9900000012
--     (device fcm-t12); 13 "vikram"/"vikram123" type "2" class_id 3, mobile 9900000013
--   buses: 1 Bus 1 (North), 2 Bus 2 (South); guests: devices fcm-g1 (9700000001), fcm-g2 (9700000002)
--   current session: sessionid 5 (name computed from today, e.g. 2024-2025; sessions start in April)
--   exams (sessionid 5): 1 Unit Test 1 (V), 2 Half Yearly (V), 3 Unit Test 1 (VI); results for exam 1, 3
--   homework for today: class_id 1 English (image), Maths (audio), Science (text); class_id 3 Hindi (image)
--   fees (session 5, April to this month): 501 all paid (not outstanding), 502 owes 800 (this month part paid),
--     503 paid nothing, 504 owes this month; attendance: previous month 1st to today, Sundays/holidays H
--   PIN SMS text: "Your school app PIN is NNNN" (fresh per request)
--   PDFs: 1_Maths_Worksheet, 1_English_Reading, 3_Science_Notes (files served by the stand-in)
CREATE TABLE classes (mc_id INT PRIMARY KEY, class VARCHAR(20));
CREATE TABLE sections (class_id INT PRIMARY KEY, mc_id INT, section VARCHAR(5));
CREATE TABLE students_master (reg_id INT PRIMARY KEY, student_id INT, stu_name VARCHAR(60), class_id INT, mc_id INT,
  busid INT, mobile_no VARCHAR(15), own_android INT, inactive VARCHAR(1) DEFAULT '0', father VARCHAR(60),
  mother VARCHAR(60), mmobile VARCHAR(15), address VARCHAR(100), dob DATE, caste VARCHAR(20), sadhar VARCHAR(20),
  img VARCHAR(40));
CREATE TABLE staff (teacherid INT PRIMARY KEY, userid VARCHAR(30), password VARCHAR(30), name VARCHAR(60),
  mobile VARCHAR(15), type VARCHAR(2), class_id INT);
CREATE TABLE buses (busid INT PRIMARY KEY, busname VARCHAR(30), route VARCHAR(30));
CREATE TABLE gcm_users (id INT AUTO_INCREMENT PRIMARY KEY, gcm_regid VARCHAR(200), mobile VARCHAR(15), reg_id INT DEFAULT 0,
  t_id INT DEFAULT 0, deviceid VARCHAR(200), busid INT DEFAULT 0, class_id INT DEFAULT 0, mc_id INT DEFAULT 0,
  guest VARCHAR(1) DEFAULT '0', admin VARCHAR(2) DEFAULT '0', inactive VARCHAR(1) DEFAULT '0');
CREATE TABLE ios_users (id INT AUTO_INCREMENT PRIMARY KEY, devicetoken VARCHAR(200), reg_id INT DEFAULT 0,
  t_id INT DEFAULT 0, busid INT DEFAULT 0, class_id INT DEFAULT 0, mc_id INT DEFAULT 0, guest VARCHAR(1) DEFAULT '0',
  inactive VARCHAR(1) DEFAULT '0');
CREATE TABLE pins (who VARCHAR(20) PRIMARY KEY, pin VARCHAR(6));
CREATE TABLE sessions (sessionid INT PRIMARY KEY, session VARCHAR(12), startdate DATE, cur INT);
CREATE TABLE holidays (id INT AUTO_INCREMENT PRIMARY KEY, class_id INT DEFAULT 0, eventname VARCHAR(60),
  datefrom DATE, dateto DATE, eventtype VARCHAR(2));
CREATE TABLE attendance (reg_id INT, adate DATE, eventtype VARCHAR(30), intime VARCHAR(10), outtime VARCHAR(10),
  status VARCHAR(1), marked_by VARCHAR(10), PRIMARY KEY (reg_id, adate));
CREATE TABLE fees (student_id INT, sessionid INT, fmid INT, months VARCHAR(12), appfee INT, feercvd INT);
CREATE TABLE exams (examid INT PRIMARY KEY, mc_id INT, sessionid INT, examname VARCHAR(40), period VARCHAR(40));
CREATE TABLE exam_schedule (examid INT, examdate DATE, subject VARCHAR(30), syllabus VARCHAR(200), remarks VARCHAR(60),
  intime VARCHAR(10), outtime VARCHAR(10));
CREATE TABLE results (student_id INT, examid INT, subject VARCHAR(30), maxmarks_th INT, marksobt_th INT,
  maxmarks_p INT, marksobt_p INT);
CREATE TABLE timetable (class_id INT, dayno INT, dayname VARCHAR(12), p1 VARCHAR(20), p2 VARCHAR(20), p3 VARCHAR(20),
  p4 VARCHAR(20), p5 VARCHAR(20), p6 VARCHAR(20), p7 VARCHAR(20), p8 VARCHAR(20), p9 VARCHAR(20));
CREATE TABLE subjects (subject_id INT PRIMARY KEY, mc_id INT DEFAULT 0, subject VARCHAR(30));
CREATE TABLE homework (hwid INT AUTO_INCREMENT PRIMARY KEY, class_id INT, subject VARCHAR(30), hwimg VARCHAR(200) DEFAULT '',
  hwaudio VARCHAR(200) DEFAULT '', staffname VARCHAR(60), teacherid INT DEFAULT 0, assignment VARCHAR(1000),
  remarks VARCHAR(200), hwdate DATE);
CREATE TABLE pdfs (id INT AUTO_INCREMENT PRIMARY KEY, pdfname VARCHAR(60), pdfurl VARCHAR(200), stupdname VARCHAR(60));
CREATE TABLE suggestions (suggid INT AUTO_INCREMENT PRIMARY KEY, suggestion VARCHAR(1000), reg_id INT, stu_id INT,
  name VARCHAR(60), email VARCHAR(60), mobile VARCHAR(15), stu_name VARCHAR(60), class_name VARCHAR(40),
  rstatus VARCHAR(1) DEFAULT '0', sdate DATE DEFAULT CURRENT_DATE);
CREATE TABLE ledger (id INT AUTO_INCREMENT PRIMARY KEY, tdate DATE, remarks VARCHAR(100), amount INT);
CREATE TABLE notifications (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(20), img VARCHAR(200) DEFAULT '',
  message VARCHAR(2000), classid VARCHAR(10) DEFAULT '0', regid VARCHAR(10) DEFAULT '0', busid VARCHAR(10) DEFAULT '0',
  mcid VARCHAR(10) DEFAULT '0', guest VARCHAR(1) DEFAULT '0', t_id VARCHAR(10) DEFAULT '0', tea INT DEFAULT 0,
  channel VARCHAR(5), circ_name VARCHAR(60), ndate DATE DEFAULT CURRENT_DATE, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

INSERT INTO classes VALUES (1, 'V'), (2, 'VI');
INSERT INTO sections VALUES (1, 1, 'A'), (2, 1, 'B'), (3, 2, 'A'), (4, 2, 'B');
INSERT INTO students_master VALUES
 (1001, 501, 'Aarav Sharma', 1, 1, 1, '9800000001', 1, '0', 'Rajesh Sharma', 'Sunita Sharma', '9810000001',
  '12 Park Road, Springfield', '2014-05-12', 'General', '1234-5678-9001', 'stu1001'),
 (1002, 502, 'Diya Patel', 1, 1, 2, '9800000002', 1, '0', 'Amit Patel', 'Kavita Patel', '9810000002',
  '4 Lake View, Springfield', '2014-08-23', 'General', '1234-5678-9002', 'stu1002'),
 (1003, 503, 'Kabir Singh', 2, 1, 1, '9800000003', 0, '0', 'Harpreet Singh', 'Jaspreet Kaur', '9810000003',
  '7 Hill Street, Springfield', '2014-02-02', 'OBC', '1234-5678-9003', 'stu1003'),
 (1004, 504, 'Meera Nair', 3, 2, 0, '9800000004', 1, '0', 'Suresh Nair', 'Lakshmi Nair', '9810000004',
  '21 River Lane, Springfield', '2013-11-30', 'General', '1234-5678-9004', 'stu1004');
INSERT INTO staff VALUES (11, 'admin', 'admin123', 'Anita Verma', '9900000011', '1', 1),
 (12, 'teacher', 'teach123', 'Rohit Gupta', '9900000012', '2', 0),
 (13, 'vikram', 'vikram123', 'Vikram Rao', '9900000013', '2', 3);
INSERT INTO buses VALUES (1, 'Bus 1', 'North'), (2, 'Bus 2', 'South');
INSERT INTO gcm_users (gcm_regid, mobile, reg_id, t_id, deviceid, busid, class_id, mc_id, guest, admin) VALUES
 ('fcm-1001', '9800000001', 1001, 0, 'fcm-1001', 1, 1, 1, '0', '0'),
 ('fcm-1002', '9800000002', 1002, 0, 'fcm-1002', 2, 1, 1, '0', '0'),
 ('fcm-1004', '9800000004', 1004, 0, 'fcm-1004', 0, 3, 2, '0', '0'),
 ('fcm-t11', '9900000011', 0, 11, 'fcm-t11', 0, 0, 0, '0', '1'),
 ('fcm-t12', '9900000012', 0, 12, 'fcm-t12', 0, 0, 0, '0', '2'),
 ('fcm-g1', '9700000001', 0, 0, 'fcm-g1', 0, 0, 0, '1', '0'),
 ('fcm-g2', '9700000002', 0, 0, 'fcm-g2', 0, 0, 0, '1', '0');
INSERT INTO ios_users (devicetoken, reg_id, busid, class_id, mc_id) VALUES ('ios-1001', 1001, 1, 1, 1);

-- sessions start in April: the current one is the April on or before today
INSERT INTO sessions SELECT 5, CONCAT(YEAR(d), '-', YEAR(d) + 1), d, 1 FROM
 (SELECT DATEADD('MONTH', -MOD(MONTH(CURRENT_DATE) + 8, 12), DATEADD('DAY', 1 - DAY(CURRENT_DATE), CURRENT_DATE)) d) t;
INSERT INTO sessions SELECT 4, CONCAT(YEAR(startdate) - 1, '-', YEAR(startdate)), DATEADD('YEAR', -1, startdate), 0
 FROM sessions WHERE sessionid = 5;

-- holidays: type 2 = holiday, 1 = event; some in the previous, current and next month
INSERT INTO holidays (class_id, eventname, datefrom, dateto, eventtype) SELECT 0, n, DATEADD('DAY', a, m), DATEADD('DAY', b, m), t
 FROM (SELECT DATEADD('DAY', 1 - DAY(CURRENT_DATE), CURRENT_DATE) m) x, (VALUES
 ('Founders Day', -20, -20, '1'), ('Spring Break', -10, -8, '2'), ('Local Festival', 4, 5, '2'),
 ('Parent Teacher Meeting', 14, 14, '1'), ('Sports Day', 19, 19, '1'), ('Harvest Holiday', 40, 41, '2')) v(n, a, b, t);
INSERT INTO holidays (class_id, eventname, datefrom, dateto, eventtype)
 VALUES (3, 'Class VI-A Science Trip', DATEADD('DAY', 9 - DAY(CURRENT_DATE), CURRENT_DATE), DATEADD('DAY', 9 - DAY(CURRENT_DATE), CURRENT_DATE), '1');

-- attendance from the first day of the previous month up to today: Sundays and holidays H, every sixth day A, else P
INSERT INTO attendance SELECT s.reg_id, d, COALESCE(hn, 'Working Day'),
 CASE WHEN hn IS NOT NULL OR MOD(x + s.student_id, 6) = 0 THEN 'false' ELSE CONCAT('08:0', MOD(x, 10), ':00') END,
 CASE WHEN hn IS NOT NULL OR MOD(x + s.student_id, 6) = 0 THEN 'false' ELSE '14:00:00' END,
 CASE WHEN hn IS NOT NULL THEN 'H' WHEN MOD(x + s.student_id, 6) = 0 THEN 'A' ELSE 'P' END, 'seed'
 FROM students_master s, (SELECT x, d, CASE WHEN ISO_DAY_OF_WEEK(d) = 7 THEN 'Sunday' ELSE (SELECT MAX(eventname) FROM holidays
  WHERE eventtype = '2' AND class_id = 0 AND d BETWEEN datefrom AND dateto) END hn
 FROM (SELECT X x, DATEADD('DAY', X, DATEADD('MONTH', -1, DATEADD('DAY', 1 - DAY(CURRENT_DATE), CURRENT_DATE))) d
 FROM SYSTEM_RANGE(0, 62)) r0) r WHERE d <= CURRENT_DATE;

-- fees for each month of the current session up to this month (whole rupees)
INSERT INTO fees SELECT s.student_id, 5, x + 1, MONTHNAME(DATEADD('MONTH', x, ss.startdate)), 1200 + 100 * s.mc_id,
 CASE WHEN s.student_id = 501 OR DATEADD('MONTH', x + 1, ss.startdate) <= CURRENT_DATE AND s.student_id <> 503 THEN 1200 + 100 * s.mc_id
      WHEN s.student_id = 502 THEN 500 ELSE 0 END
 FROM students_master s, sessions ss, SYSTEM_RANGE(0, 11) WHERE ss.sessionid = 5 AND DATEADD('MONTH', x, ss.startdate) <= CURRENT_DATE;

INSERT INTO exams VALUES (1, 1, 5, 'Unit Test 1', 'First term'), (2, 1, 5, 'Half Yearly', 'Mid session'),
 (3, 2, 5, 'Unit Test 1', 'First term'), (9, 1, 4, 'Annual Exam', 'Previous session');
INSERT INTO exam_schedule SELECT e, DATEADD('DAY', o, CURRENT_DATE), s, y, r, '09:00:00', '12:00:00' FROM (VALUES
 (1, -30, 'English', 'Chapters 1-3, grammar: nouns', 'Bring a pen'), (1, -29, 'Maths', 'Numbers up to lakhs, addition', ''),
 (1, -28, 'Science', 'Plants and animals', ''),
 (2, 10, 'English', 'Chapters 1-8, letter writing', 'Reporting 8:30'), (2, 12, 'Maths', 'Fractions, decimals, geometry', 'Bring a geometry box'),
 (2, 14, 'Science', 'Chapters 1-6', ''), (3, -27, 'Hindi', 'Path 1-4', ''), (3, -26, 'Maths', 'Integers, ratio', '')) v(e, o, s, y, r);
INSERT INTO results VALUES (501, 1, 'English', 100, 86, 0, 0), (501, 1, 'Maths', 100, 92, 0, 0), (501, 1, 'Science', 100, 78, 0, 0),
 (502, 1, 'English', 100, 74, 0, 0), (502, 1, 'Maths', 100, 69, 0, 0), (502, 1, 'Science', 100, 81, 0, 0),
 (503, 1, 'English', 100, 58, 0, 0), (503, 1, 'Maths', 100, 47, 0, 0), (503, 1, 'Science', 100, 63, 0, 0),
 (504, 3, 'Hindi', 100, 88, 0, 0), (504, 3, 'Maths', 100, 95, 0, 0);

INSERT INTO timetable SELECT c, n, d, p1, p2, p3, p4, 'Lunch', p6, p7, p8, p9 FROM (VALUES (1), (2), (3), (4)) cl(c),
 (VALUES (1, 'Monday', 'English', 'Maths', 'Science', 'Hindi', 'Art', 'Games', 'Library', 'Music'),
  (2, 'Tuesday', 'Maths', 'English', 'Hindi', 'Science', 'Computer', 'Games', 'EVS', 'Maths'),
  (3, 'Wednesday', 'Science', 'Maths', 'English', 'Hindi', 'Music', 'Art', 'Games', 'English'),
  (4, 'Thursday', 'Hindi', 'Science', 'Maths', 'English', 'Library', 'Computer', 'Games', 'Science'),
  (5, 'Friday', 'English', 'Hindi', 'Maths', 'Science', 'EVS', 'Art', 'Games', 'Hindi'),
  (6, 'Saturday', 'Maths', 'Science', 'English', 'Computer', 'Games', 'Assembly', '', '')) v(n, d, p1, p2, p3, p4, p6, p7, p8, p9);

INSERT INTO subjects VALUES (1, 0, 'English'), (2, 0, 'Maths'), (3, 0, 'Science'), (4, 0, 'Hindi'), (5, 0, 'Computer'), (6, 1, 'EVS');
INSERT INTO homework (class_id, subject, hwimg, hwaudio, staffname, teacherid, assignment, remarks, hwdate) VALUES
 (1, 'English', 'http://www.school-app.example/apps/schoolapp/uploads/homework.png', '', 'Anita Verma', 11,
  'Write ten sentences about your family, as shown in the picture.', 'Submit tomorrow', CURRENT_DATE),
 (1, 'Maths', '', 'http://www.school-app.example/apps/schoolapp/uploads/homework.wav', 'Rohit Gupta', 12,
  'Listen to the audio and solve the five word problems.', 'Use the notebook', CURRENT_DATE),
 (1, 'Science', '', '', 'Anita Verma', 11, 'Read chapter 4 and learn the parts of a plant.', 'Test on Friday', CURRENT_DATE),
 (3, 'Hindi', 'http://www.school-app.example/apps/schoolapp/uploads/homework.png', '', 'Vikram Rao', 13,
  'Copy the poem neatly.', '', CURRENT_DATE),
 (1, 'Maths', '', '', 'Rohit Gupta', 12, 'Table of 12, written twice.', '', DATEADD('DAY', -1, CURRENT_DATE));
INSERT INTO pdfs (pdfname, pdfurl, stupdname) VALUES
 ('1_Maths_Worksheet', 'http://www.school-app.example/apps/schoolapp/uploads/worksheet.pdf', 'Maths_Worksheet.pdf'),
 ('1_English_Reading', 'http://www.school-app.example/apps/schoolapp/uploads/worksheet.pdf', 'English_Reading.pdf'),
 ('3_Science_Notes', 'http://www.school-app.example/apps/schoolapp/uploads/worksheet.pdf', 'Science_Notes.pdf');
INSERT INTO suggestions (suggestion, reg_id, stu_id, name, email, mobile, stu_name, class_name, sdate) VALUES
 ('Please start the school bus five minutes later.', 1002, 502, 'Diya Patel', '', '9800000002', 'Diya Patel', 'Class :  V-A',
  DATEADD('DAY', -2, CURRENT_DATE));
INSERT INTO ledger (tdate, remarks, amount) VALUES (CURRENT_DATE, 'Fee received: Aarav Sharma', 1300),
 (CURRENT_DATE, 'Fee received: Meera Nair', 1400), (CURRENT_DATE, 'Stationery purchase', -450),
 (DATEADD('DAY', -1, CURRENT_DATE), 'Fee received: Diya Patel', 500), (DATEADD('DAY', -1, CURRENT_DATE), 'Bus fuel', -2000);
INSERT INTO notifications (title, message, classid, regid, busid, mcid, guest, t_id, tea, channel, circ_name, ndate, created) VALUES
 ('School', 'School reopens after the break on Monday.', '0', '0', '0', '0', '0', '0', 0, 'push', 'Anita Verma',
  DATEADD('DAY', -3, CURRENT_DATE), DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
 ('Class', 'Class V-A: bring your art file tomorrow.', '1', '0', '0', '0', '0', '0', 0, 'push', 'Anita Verma',
  DATEADD('DAY', -2, CURRENT_DATE), DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
 ('Bus', 'Bus 1 will be 10 minutes late today.', '0', '0', '1', '0', '0', '0', 0, 'push', 'Transport Desk',
  DATEADD('DAY', -1, CURRENT_DATE), DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
 ('Staff', 'Staff meeting at 3 pm. for_tea', '0', '0', '0', '0', '0', '0', 1, 'push', 'Anita Verma',
  DATEADD('DAY', -1, CURRENT_DATE), DATEADD('DAY', -1, CURRENT_TIMESTAMP));
